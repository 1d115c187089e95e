/*
 * DateTimeValidator whose range runs from Long.MIN_VALUE to the epoch milliseconds read when the
 * instance is created.
 */
package com.welnolix.arthas.compose

data class Past(override val start: Long = Long.MIN_VALUE, override val end: Long = System.currentTimeMillis()) :
    DateTimeValidator(
        start, end
    )
