/*
 * Five-value tuple. As a plain class, it has no data-class equality or copy.
 */
package com.welnolix.error_handler.models

class Quinque<out F, out S, out T, out Q, out Qu>(
    val first: F,
    val second: S,
    val third: T,
    val fourth: Q,
    val fifth: Qu
)
