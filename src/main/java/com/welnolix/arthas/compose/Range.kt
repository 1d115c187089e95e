/*
 * DateTimeValidator whose start and end are both required, with no defaults.
 */
package com.welnolix.arthas.compose

data class Range(override val start: Long, override val end: Long) : DateTimeValidator(start, end)
