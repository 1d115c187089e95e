/*
 * Wraps one cart item body, which Gson writes under the cartItem key.
 */
package com.welnolix.models.cart

data class CartItemPost(
    val cartItem: CartItemBody
)
