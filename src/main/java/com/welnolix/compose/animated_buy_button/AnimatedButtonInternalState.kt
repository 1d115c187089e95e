/*
 * Groups the button's drawn look into one immutable value, and data class equality compares every
 * field.
 */
package com.welnolix.compose.animated_buy_button

import androidx.compose.ui.graphics.Color

data class AnimatedButtonInternalState(
    val animatedColor: Color,
    val drawableId: Int,
    val width: Int,
    val isLoading: Boolean,
    val rotate: Float,
)
