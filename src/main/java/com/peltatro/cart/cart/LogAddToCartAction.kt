/*
 * Reports a quantity change as an add-to-cart to two analytics targets. The view model's analytics
 * manager gets the full product data, then Unbdx gets a shorter record.
 */
package com.peltatro.cart.cart

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.cart_item.CartItemData
import com.welnolix.feature.common.managers.AnalyticsProductData
import com.welnolix.feature.common.managers.priceToDouble
import com.peltatro.unbdx_analytics.Unbdx

internal class LogAddToCartAction(
    private val vm: CartVM,
    private val item: CartItemData,
    private val event: Event,
) {
    suspend operator fun invoke() {
        // The cast to OnItemQuantityChange also smart-casts event for the Unbdx call below. A
        // missing category is sent as an empty string, and the display price is parsed with the
        // view model's resources.
        vm.analyticsManager.logAddToCart(
            AnalyticsProductData(
                item.sku,
                item.id.toString(),
                item.title,
                item.displayPrice.priceToDouble(vm.resources),
                (event as OnItemQuantityChange).quantity,
                item.linkedCategories ?: "",
            )
        )
        // Unbdx gets the sku, no variant id, and the quantity from the event.
        Unbdx.logAddToCart(
            sku = item.sku,
            variantId = null,
            qty = (event).quantity
        )
    }
}
