/*
 * Passes a new quantity to the optional callback together with the stored position. With a null
 * callback the change is dropped.
 */
package com.welnolix.compose.cart_item.layouts

/**
 * Handler for quantity changes
 */
internal class QuantityChangeHandler(
    private val onItemQuantityChange: ((Int, Int) -> Unit)?,
    private val position: Int
) : (Int) -> Unit {
    override fun invoke(quantity: Int) {
        onItemQuantityChange?.invoke(position, quantity)
    }
}
