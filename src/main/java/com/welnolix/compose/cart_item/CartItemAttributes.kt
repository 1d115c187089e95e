/*
 * Pairs an attribute id string with an option id string.
 */
package com.welnolix.compose.cart_item

data class CartItemAttributes(
    val attributeId: String,
    val optionId: String,
)
