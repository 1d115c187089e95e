/*
 * A single shared Event, with no data, that stands for a skip click.
 */
package com.welnolix.on_boarding.on_boarding

import com.welnolix.arthas.view_model.Event

object OnSkipClick : Event
