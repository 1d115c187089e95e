/*
 * Pairs the cart's item groups with a single verification flag.
 */
package com.welnolix.models.cart

data class CartData(val cartItems: List<CartItem>, val isVerified: Boolean)
