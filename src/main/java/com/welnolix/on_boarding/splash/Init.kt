/*
 * A single shared Event instance that carries no data of its own.
 */
package com.welnolix.on_boarding.splash

import com.welnolix.arthas.view_model.Event

object Init : Event
