/*
 * Pairs a ButtonState with qty, and copy() can change either field while keeping the other.
 */
package com.welnolix.compose.animated_buy_button

data class AnimatedButtonState(
    val state: ButtonState,
    val qty: Int,
)
