/*
 * Models one cart entry as an adapter list item, bundling its cart data, optional position-based
 * callbacks, a required bottom-sheet trigger, visibility flags and a state, and passing key and
 * span values to BaseAdapterItem.
 */
package com.welnolix.compose.cart_item

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBottomSheetData

/**
 * Because this is a data class, generated equals, hashCode and copy cover every constructor field,
 * callback lambdas included.
 */
data class CartWidgetItem(
    override val key: String,
    val data: CartItemData,
    val onItemClick: ((position: Int) -> Unit)? = null,
    val onDeleteClick: ((position: Int) -> Unit)? = null,
    val onEditClick: ((position: Int) -> Unit)? = null,
    val onItemQuantityChange: ((position: Int, newQuantity: Int) -> Unit)? = null,
    val triggerBottomSheet: (data: ConfigurableProductBottomSheetData) -> Unit,
    val isTimerVisible: Boolean = true,
    val isHeaderVisible: Boolean = true,
    val state: CartWidgetState = CartWidgetState.Default,
    override val span: Int,
    override val maxCurrentLineSpan: Int
) : BaseAdapterItem(
    key,
    span,
    maxCurrentLineSpan
)
