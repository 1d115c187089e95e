/*
 * Fills a LazyColumn with one row per cart view state item, picking the widget by the item's
 * runtime type; it reads viewState.state each time the list content is built.
 */
package com.peltatro.cart.cart.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.cart_item.CartItemCardWidget
import com.welnolix.compose.cart_item.CartWidgetItem
import com.welnolix.compose.section_separator.SectionSeparatorItem
import com.welnolix.compose.section_separator.SectionSeparatorWidget
import com.welnolix.compose.shipping_cost.ShippingCostItem
import com.welnolix.compose.shipping_cost.ShippingCostWidget
import com.peltatro.cart.cart.CartViewState

internal class CartItemsContent(
    private val viewState: ViewState<CartViewState>
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) = lazyColumn.run {
        // Keys must be unique, since lazy lists reject a repeated key, and they keep row state
        // with its item when entries move; only card rows also receive their position.
        itemsIndexed(
            viewState.state.items,
            key = { _, item -> item.key }
        ) { index, item ->
            // Unknown item types render nothing
            when (item) {
                is CartWidgetItem -> CartItemCardWidget(index, item)
                is SectionSeparatorItem -> SectionSeparatorWidget(item)
                is ShippingCostItem -> ShippingCostWidget(item)
            }
        }
    }
}
