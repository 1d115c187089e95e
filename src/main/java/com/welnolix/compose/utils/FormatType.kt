package com.welnolix.compose.utils

/**
 * How formatTime writes a remaining time. HoursMinutes gives whole hours and minutes, "hh:mm",
 * with the hours not wrapped at a day.
 */
sealed class FormatType {
    object HoursMinutes : FormatType()
}
