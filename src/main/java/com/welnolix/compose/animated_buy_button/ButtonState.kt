/*
 * Five singleton stages; because the class is sealed, a when over them can leave out the else
 * branch.
 */
package com.welnolix.compose.animated_buy_button

sealed class ButtonState {
    data object Initial : ButtonState()
    data object Loading : ButtonState()
    data object Success : ButtonState()
    data object Error : ButtonState()
    data object Expanded : ButtonState()
}
