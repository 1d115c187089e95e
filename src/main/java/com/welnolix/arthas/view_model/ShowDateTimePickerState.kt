/*
 * A State that wraps one DateTimeState from the compose package, with no other fields.
 */
package com.welnolix.arthas.view_model

import com.welnolix.arthas.compose.DateTimeState

data class ShowDateTimePickerState(val dateTimeState: DateTimeState) : State
