package com.welnolix.compose.utils

import java.util.Locale
import java.util.concurrent.TimeUnit

private const val LEFT_TO_RIGHT_MARK = "\u200E"

/**
 * Formats a countdown: [time] is the remaining time in milliseconds, as the deal timers count it
 * down. A negative time (run out, or -1 for a hidden timer) shows as zero, and an unfinished
 * minute is not rounded up: 90 minutes and 59 seconds give "01:30". Digits are ASCII; in a
 * right-to-left layout the text starts with a left-to-right mark, so the hours still come first.
 */
fun formatTime(type: FormatType, time: Long, isRtl: Boolean): String {
    val remaining = time.coerceAtLeast(0L)
    val text = when (type) {
        FormatType.HoursMinutes -> {
            val hours = TimeUnit.MILLISECONDS.toHours(remaining)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(remaining) % 60
            String.format(Locale.US, "%02d:%02d", hours, minutes)
        }
    }
    return if (isRtl) LEFT_TO_RIGHT_MARK + text else text
}
