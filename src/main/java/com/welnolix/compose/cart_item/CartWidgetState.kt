/*
 * Two singleton states: a cart widget shown normally or swiped.
 */
package com.welnolix.compose.cart_item

sealed class CartWidgetState {
    object Default: CartWidgetState()
    object Swiped: CartWidgetState()
}
