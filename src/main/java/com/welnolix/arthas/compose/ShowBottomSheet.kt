/*
 * Bottom sheet request that can be used as either an Effect or an Event; the keyboard flag
 * defaults to false.
 */
package com.welnolix.arthas.compose

import com.welnolix.arthas.view_model.Effect
import com.welnolix.arthas.view_model.Event

data class ShowBottomSheet(val showKeyboard: Boolean = false) : Effect, Event
