/*
 * A data-free event declared as an object, so each dispatch uses one shared instance.
 */
package com.peltatro.home.home

import com.welnolix.arthas.view_model.Event

object OnToolbarClick : Event
