/*
 * Carries one string label for the cart footer, compared by value.
 */
package com.welnolix.compose.cart_footer.layouts

data class CartFooter(
    val applyLabel: String,
)
