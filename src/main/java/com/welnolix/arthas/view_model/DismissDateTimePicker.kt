/*
 * Event sent by onDateTimeDismiss; bindEvents maps it to a hidden-picker state.
 */
package com.welnolix.arthas.view_model

object DismissDateTimePicker : Event
