/*
 * Forwards a delete click to the optional callback with the item's id. A null callback makes the
 * click do nothing.
 */
package com.welnolix.compose.cart_item.layouts

import com.welnolix.compose.cart_item.CartItemData

/**
 * Handler for delete button click
 */
internal class DeleteClickAction(
    private val onDeleteClick: ((Int) -> Unit)?,
    private val item: CartItemData
) : () -> Unit {
    override fun invoke() {
        onDeleteClick?.invoke(item.id)
    }
}
