/*
 * Shows a Material3 date picker, time picker, or a two-step date-then-time picker, driven by a
 * DateTimeState, and reports the chosen instant through its callbacks. DateTimePickerDialog
 * remembers the picker states and two mutable values, the page being shown and the date captured
 * on the first step, and passes them to Dialog, which renders the picker and handles Ok and
 * Cancel. In combined mode the first Ok stores the selected date and switches to the time page.
 * The second Ok moves that date to local midnight and sets the chosen hour and minute on it.
 */
package com.welnolix.arthas.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties
import com.welnolix.arthas.compose.style.dialogBackgroundColor
import java.util.Calendar
import java.util.TimeZone

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateTimePickerDialog(item: DateTimeState) {
    // Days outside item.validator's start..end range, inclusive at both ends, are disabled; the
    // picker passes UTC-midnight millis, so the bounds are compared against those.
    val datePickerState: DatePickerState = rememberDatePickerState(initialSelectedDateMillis = item.initialSelectedDateMillis, selectableDates = object : SelectableDates {
        override fun isSelectableDate(utcTimeMillis: Long) = validateTimeRange(utcTimeMillis, item.validator.start, item.validator.end)
    })
    // The initial hour and minute are read from the same millis in the device's default time zone.
    val timePickerState = rememberTimePickerState(
        getHourNumber(item.initialSelectedDateMillis),
        getMinuteNumber(item.initialSelectedDateMillis),
        item.is24Hour
    )
    // Which page combined mode shows; it starts on Date and is changed only by the confirm button.
    val dateTimeViewState: MutableState<PickerType> = remember { mutableStateOf(PickerType.Date) }
    // Holds the UTC date picked on the first step of combined mode until the time step is
    // confirmed.
    val dateTimeMillis: MutableState<Long> = remember { mutableStateOf(0L) }
    if (item.isVisible) {
        if (item.type == PickerType.DateTime) {
            val type = if (dateTimeViewState.value is PickerType.Date) PickerType.Date else PickerType.Time
            Dialog(item, datePickerState, timePickerState, dateTimeViewState, type, dateTimeMillis, true)
        } else {
            Dialog(item, datePickerState, timePickerState, dateTimeViewState, item.type, dateTimeMillis, false)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun Dialog(
    item: DateTimeState,
    datePickerState: DatePickerState,
    timePickerState: TimePickerState,
    dateTimeViewState: MutableState<PickerType>,
    type: PickerType,
    dateTimeMillis: MutableState<Long>,
    dateTimeSwitch: Boolean
) {
    Box(
        modifier = Modifier.fillMaxSize().background(dialogBackgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        DatePickerDialog(
            onDismissRequest = { item.onDismiss() },
            confirmButton = {
                Button(
                    onClick = {
                        val timeStamp: Long = if (dateTimeSwitch) {
                            // The first Ok in combined mode returns before onValueChange and
                            // onDismiss, so the dialog stays open on the time page.
                            if (dateTimeViewState.value is PickerType.Date) {
                                dateTimeViewState.value = PickerType.Time
                                // If no date is selected this stores 0, which later becomes local
                                // midnight at the epoch.
                                dateTimeMillis.value = datePickerState.selectedDateMillis ?: 0L
                                return@Button
                            } else {
                                // For example, the picker gives midnight UTC; in a zone five hours
                                // behind UTC that is 19:00 the evening before, so the date is
                                // rebuilt from its UTC fields first to stay on the picked day.
                                setTimeToDate(utcDateToLocalMidnight(dateTimeMillis.value), timePickerState.hour, timePickerState.minute)
                            }
                        } else {
                            if (type == PickerType.Date) {
                                // Date-only mode returns the picker's UTC-midnight value
                                // unconverted, or the current time if nothing is selected.
                                datePickerState.selectedDateMillis ?: System.currentTimeMillis()
                            } else {
                                // Time-only mode puts the chosen time on today's local date.
                                setTimeToDate(System.currentTimeMillis(), timePickerState.hour, timePickerState.minute)
                            }
                        }
                        item.onValueChange(item.formatter.format(timeStamp), item.key, item.childKey, timeStamp)
                        item.onDismiss()
                    },
                    shape = MaterialTheme.shapes.large,
                    content = { Text(text = "Ok") }
                )
            },
            dismissButton = {
                Button(
                    onClick = { item.onDismiss() },
                    shape = MaterialTheme.shapes.large,
                    content = { Text(text = "Cancel") }
                )
            },
            properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
        ) {
            // Every type except Date, including the second step of combined mode, shows the time
            // picker.
            if (type == PickerType.Date) {
                DatePicker(state = datePickerState)
            } else {
                TimePicker(state = timePickerState)
            }
        }
    }
}

/**
 * Each of these helpers reads fields in the device's default time zone.
 */
fun getDayNumber(time: Long): Int {
    val mCalendar = Calendar.getInstance()
    mCalendar.timeInMillis = time
    return mCalendar.get(Calendar.DAY_OF_MONTH)
}

fun getHourNumber(time: Long): Int {
    val mCalendar = Calendar.getInstance()
    mCalendar.timeInMillis = time
    return mCalendar.get(Calendar.HOUR_OF_DAY)
}

fun getMinuteNumber(time: Long): Int {
    val mCalendar = Calendar.getInstance()
    mCalendar.timeInMillis = time
    return mCalendar.get(Calendar.MINUTE)
}

fun setTimeToDate(date: Long, hours: Int, minute: Int): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = date
    // Seconds and milliseconds keep their value from date: zero after utcDateToLocalMidnight, or
    // the current ones in time-only mode.
    calendar.set(Calendar.HOUR_OF_DAY, hours)
    calendar.set(Calendar.MINUTE, minute)
    return calendar.timeInMillis
}

fun validateTimeRange(time: Long, start: Long, end: Long): Boolean = time in start..end

private fun utcDateToLocalMidnight(utcMillis: Long): Long {
    val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    utc.timeInMillis = utcMillis
    val local = Calendar.getInstance()
    // clear() zeroes the time fields, so the result is midnight of that year, month and day in the
    // default zone.
    local.clear()
    local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH))
    return local.timeInMillis
}
