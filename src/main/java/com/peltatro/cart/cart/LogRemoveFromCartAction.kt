/*
 * Logs a cart widget's removal to the analytics manager with the item's id, title, parsed display
 * price, quantity and category.
 */
package com.peltatro.cart.cart

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.cart_item.CartWidgetItem
import com.welnolix.feature.common.managers.priceToDouble

internal class LogRemoveFromCartAction(
    private val item: BaseAdapterItem?,
    private val vm: CartVM,
) {

    suspend operator fun invoke() {
        // A null item, as from a lookup with no match, logs nothing.
        if (item == null) return
        // A non-null item that is not a CartWidgetItem throws here.
        val item = (item as CartWidgetItem).data

        vm.analyticsManager.logRemoveFromCart(
            id = item.id.toString(),
            name = item.title,
            price = item.displayPrice.priceToDouble(vm.resources),
            quantity = item.quantity,
            productCategory = item.linkedCategories ?: "",
        )
    }
}
