/*
 * Handles a successful add-to-cart response by updating shared cart state, logging analytics and
 * closing the screen flow. The response's sku and itemId reach the cart manager first. Analytics
 * then reads quantity and price from the current view-state items. The cart counter updates after
 * that, a back-press goes out when not embedded, and the caller's callback runs last.
 */
package com.welnolix.feature.common.base.adapter_view_model

import kotlin.reflect.full.callSuspend
import com.welnolix.arthas.view_model.OnBackPress
import com.welnolix.compose.single_deal.prices.SingleDealPricesItem
import com.welnolix.compose.single_deal.quantitiy.SingleDealQuantityItem
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductCallbackData
import com.welnolix.compose.single_product_widget.ConfigurableWidgetItem
import com.welnolix.feature.common.managers.Action
import com.welnolix.feature.common.managers.AnalyticsProductData
import com.welnolix.feature.common.managers.CartEvent
import com.welnolix.feature.common.managers.priceToDouble
import com.welnolix.models.cart.CartItemResponse
import com.peltatro.unbdx_analytics.Unbdx

import kotlinx.coroutines.channels.trySendBlocking

internal suspend fun <VS : AdapterViewState> handleAddToCartSuccess(
    profileReadable: CartItemResponse,
    viewModel: BaseProductOptionViewModel<VS>,
    data: ConfigurableProductCallbackData?,
    item: ConfigurableWidgetItem
) {
    viewModel.cartManager.updateSingleItem(CartEvent.Add, profileReadable.sku, profileReadable.itemId, profileReadable)

    logAnalytics {
        val optionsList = viewModel.viewState.value.state.items
        // find returns null when no item has this key, and the cast to SingleDealQuantityItem then
        // throws.
        val qtyItem = optionsList.find { adapterItem ->
            adapterItem.key == "TYPE_SINGLE_DEAL_QUANTITIES"
        } as SingleDealQuantityItem
        val qty = qtyItem.quantity.value

        viewModel.analyticsManager.logAddToCart(
            data = AnalyticsProductData(
                sku = item.simpleProductSku,
                id = item.simpleProductSku,
                name = viewModel.parentProduct!!.name,
                price = (viewModel.viewState.value.state.items.find {
                    it.key == "TYPE_SINGLE_DEAL_PRICES"
                } as SingleDealPricesItem).let { priceItem -> priceItem.price.priceToDouble(viewModel.resources) },
                quantity = qty,
                categories = viewModel.parentProduct!!.categories,
            )
        )

        Unbdx.logAddToCart(viewModel.parentProduct!!.sku, null, qty)
    }

    viewModel.cartManager.updateCartNumber(Action.AddToCart)
    // trySendBlocking blocks the current thread until the channel takes OnBackPress or closes.
    if (!viewModel.isEmbedded) viewModel.eventChannel.trySendBlocking(OnBackPress)


    // Runs only when both data and actionSuccess are non-null, calling the callback reflectively
    // with no arguments.
    data?.actionSuccess?.callSuspend()
}
