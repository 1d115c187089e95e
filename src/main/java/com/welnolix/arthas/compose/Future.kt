/*
 * Validator range running from the moment of construction up to Long.MAX_VALUE.
 */
package com.welnolix.arthas.compose

data class Future(
    override val start: Long = System.currentTimeMillis(),
    override val end: Long = Long.MAX_VALUE,
) : DateTimeValidator(start, end)
