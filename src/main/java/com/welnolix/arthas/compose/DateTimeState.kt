/*
 * Carries settings for a date or time picker: visibility, start value, formatter, validator and
 * callbacks.
 */
package com.welnolix.arthas.compose

import java.text.DateFormat
import java.text.Format

/**
 * The default start time and date formatter are evaluated afresh for each new instance.
 */
data class DateTimeState(
    val key: String = "",
    val childKey: String = "",
    val isVisible: Boolean = false,
    val initialSelectedDateMillis: Long = System.currentTimeMillis(),
    val formatter: Format = DateFormat.getDateInstance(),
    val type: PickerType = PickerType.Date,
    val is24Hour: Boolean = false,
    val validator: DateTimeValidator = Past(),
    val onValueChange: (value: String, key: String, childKey: String, data: Any?) -> Unit = {_,_,_,_ ->},
    val onDismiss: () -> Unit = {},
)
