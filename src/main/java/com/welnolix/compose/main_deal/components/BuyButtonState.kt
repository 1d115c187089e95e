/*
 * Sealed button states: NoOp when idle and Loading while busy.
 */
package com.welnolix.compose.main_deal.components

sealed class BuyButtonState {
    object NoOp : BuyButtonState()
    object Loading : BuyButtonState()
}
