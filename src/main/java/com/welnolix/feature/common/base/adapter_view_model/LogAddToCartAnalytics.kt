/*
 * Records an add-to-cart with two trackers for the parent product. Quantity and price come from
 * the single-deal items in the adapter's current state, and the other fields come from the parent
 * product. Nothing is logged when there is no parent product.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.compose.single_deal.prices.SingleDealPricesItem
import com.welnolix.compose.single_deal.quantitiy.SingleDealQuantityItem
import com.welnolix.compose.single_product_widget.ConfigurableProduct
import com.welnolix.feature.common.managers.AnalyticsProductData
import com.welnolix.feature.common.managers.priceToDouble
import com.peltatro.unbdx_analytics.Unbdx

internal suspend fun BaseConfigurableProductsViewModel<*>.logAddToCartAnalytics(selectedItem: ConfigurableProduct) {
    parentProduct?.run {
        // Both lookups use hard casts, so the state must be an AdapterViewState holding items with
        // these keys, or this throws.
        val quantityItem =
            (viewState.value.state as AdapterViewState).items.firstOrNull {
                it.key == "TYPE_SINGLE_DEAL_QUANTITIES"
            } as SingleDealQuantityItem
        val quantity = quantityItem.quantity.value

        // Inside run, these read the parent product's fields, not the view model's.
        val sku = sku
        val id = id.toString()
        val name = name

        val pricesItem =
            (viewState.value.state as AdapterViewState).items
                .firstOrNull {
                    it.key == "TYPE_SINGLE_DEAL_PRICES"
                } as SingleDealPricesItem
        // The displayed price text is converted to a Double with the help of resources.
        val price: Double = pricesItem.price.priceToDouble(resources = resources)

        val categories = categories


        analyticsManager.logAddToCart(
            data = AnalyticsProductData(
                sku = sku,
                id = id,
                name = name,
                price = price,
                quantity = quantity,
                categories = categories
            )
        )
        // Only this tracker gets the selected variant's sku, as variantId.
        Unbdx.logAddToCart(
            sku = sku,
            variantId = selectedItem.sku,
            qty = quantity
        )
    }
}
