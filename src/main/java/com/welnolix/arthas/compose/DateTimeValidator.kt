package com.welnolix.arthas.compose

/**
 * The bounds, in milliseconds, of the dates a date picker lets the user select (see Past, Future
 * and Range).
 */
sealed class DateTimeValidator(open val start: Long, open val end: Long)
