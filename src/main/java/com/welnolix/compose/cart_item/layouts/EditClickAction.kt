/*
 * Forwards an edit click to the optional callback with the stored position, not an item id. A null
 * callback makes the click do nothing.
 */
package com.welnolix.compose.cart_item.layouts

/**
 * Handler for edit button click
 */
internal class EditClickAction(
    private val onEditClick: ((Int) -> Unit)?,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        onEditClick?.invoke(position)
    }
}
