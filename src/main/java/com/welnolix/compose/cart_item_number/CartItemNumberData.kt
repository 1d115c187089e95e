/*
 * Carries the count that CartItemNumberWidget turns into its pluralized label.
 */
package com.welnolix.compose.cart_item_number

data class CartItemNumberData(
    val itemNumber: Int
)
