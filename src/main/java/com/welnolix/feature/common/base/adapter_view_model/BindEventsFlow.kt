/*
 * Handles a buy-button click on an adapter-backed view model by finding the clicked item in the
 * current view state, working out its SKU and chosen quantity, and bringing the cart in line
 * through the cart interactor. The button goes to Initial when nothing changes; otherwise it goes
 * to Loading, then to Success or Error. On success the cart manager's count and cached item are
 * updated and analytics are logged. The event must be an UpdateAddCartItem.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.compose.animated_buy_button.ButtonState
import com.welnolix.feature.common.managers.Action
import com.welnolix.feature.common.managers.AnalyticsProductData
import com.welnolix.feature.common.managers.CartEvent
import com.welnolix.feature.common.managers.priceToDouble
import com.welnolix.models.cart.CartItemBody
import com.welnolix.models.cart.CartItemPost
import com.welnolix.models.cart.CartItemResponse
import com.peltatro.unbdx_analytics.Unbdx
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

internal suspend fun <VS : AdapterViewState> BaseAnimatedBuyNowButtonViewModel<VS>.bindEventsFlow(
    output: FlowCollector<StateOrEffect>,
    event: Event,
) {
    // Throws ClassCastException if the event is not an UpdateAddCartItem.
    val clickData = (event as UpdateAddCartItem).clickData
    // Reads a snapshot of the current items; the later cart calls rely on this lookup, not on any
    // newer state.
    val items = viewState.value.state.items

    // A key not in the current items ends the call with nothing emitted, so the button keeps
    // whatever state it shows.
    val item = items.find { it.key == clickData.key } ?: return

    val sku = getSku(item, clickData)
    val productItem = getProductItem(item, clickData)
    // Falls back to 1 when there is no product item or its button data has no quantity.
    val quantity = productItem?.animatedButtonStateData?.qty ?: 1

    val analyticsProductData = getAnalyticsProductData(item, clickData)

    if (MVI.currentScreenRoute == "SearchScreen") {
        Unbdx.logSearchProductClick(sku)
    }

    // Nothing to change in the cart when the selected quantity is already there
    if (quantity == cartManager.getItemQty(sku)) {
        handleAnimatedButton(output, clickData, ButtonState.Initial)
    }
    else {
        handleAnimatedButton(output, clickData, ButtonState.Loading)

        output.handleRequest({
            // The cart lookup uses the product item's own SKU, which can differ from the sku that
            // getSku returns and that is sent in the request body.
            val id = productItem?.sku.orEmpty()
            val cartItemResponse = cartManager.findCartItem(id)
            // An existing entry with quantity 0 is deleted, an existing entry with any other
            // quantity is set to that quantity, and a missing entry is added; for example,
            // stepping down to 0 on an item already in the cart deletes it.
            flowOf(
                if (cartItemResponse != null && quantity == 0)
                    cartInteractor.deleteCartItem(cartItemResponse.id)
                else if (cartItemResponse != null)
                    cartInteractor.updateCartItem(cartItemResponse.id, CartItemPost(CartItemBody(sku, quantity)))
                else
                    cartInteractor.addToCart(CartItemPost(CartItemBody(sku, quantity)))
            )
        }, {
            cartManager.updateCartNumber(Action.AddToCart)
            // A CartItemResponse result means the entry was added or updated; any other result is
            // taken as a deletion, recorded with item id -1 and no response.
            if (it is CartItemResponse)
                cartManager.updateSingleItem(CartEvent.Add, it.sku, it.itemId, it)
            else
                cartManager.updateSingleItem(CartEvent.Delete, sku, -1, null)
            logAnalytics {
                // Analytics run only when product data was resolved for the click.
                if (analyticsProductData?.productItem != null) {
                    analyticsManager.logAddToCart(
                        AnalyticsProductData(
                            analyticsProductData.productItem!!.sku,
                            analyticsProductData.productItem!!.id.toString(),
                            analyticsProductData.productItem!!.title,
                            analyticsProductData.productItem!!.displayPrice.priceToDouble(resources),
                            analyticsProductData.productItem!!.quantity,
                            analyticsProductData.productItem!!.categories
                        )
                    )
                    Unbdx.logAddToCart(
                        analyticsProductData.productItem!!.sku,
                        null,
                        analyticsProductData.productItem!!.quantity
                    )
                }
            }

            val retryClickData = (event as UpdateAddCartItem).clickData
            handleAnimatedButton(output, retryClickData, ButtonState.Success)
        }, {
            // On failure the button shows Error and the error is shown through snack.
            val retryClickData = (event as UpdateAddCartItem).clickData
            handleAnimatedButton(output, retryClickData, ButtonState.Error)
            it.snack()
        }, true)
    }
}
