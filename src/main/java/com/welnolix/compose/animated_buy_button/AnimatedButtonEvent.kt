/*
 * A sealed set of three singleton events, so a when over them needs no else branch.
 */
package com.welnolix.compose.animated_buy_button

sealed class AnimatedButtonEvent {
    data object Plus : AnimatedButtonEvent()
    data object Minus : AnimatedButtonEvent()
    data object NextState : AnimatedButtonEvent()
}
