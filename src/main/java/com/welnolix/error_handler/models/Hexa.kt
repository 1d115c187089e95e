package com.welnolix.error_handler.models

/**
 * Six-value tuple used by ErrorHandler; the last field is named sixth.
 */
data class Hexa<out F, out S, out T, out Q, out Qu, out H>(
    val first: F,
    val second: S,
    val third: T,
    val fourth: Q,
    val fifth: Qu,
    val sixth: H
)
