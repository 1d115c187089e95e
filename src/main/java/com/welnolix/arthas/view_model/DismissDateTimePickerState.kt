/*
 * State whose flag reduce copies into the date-time picker's visibility.
 */
package com.welnolix.arthas.view_model

data class DismissDateTimePickerState(val isVisible: Boolean) : State
