/*
 * Builds an add-to-cart request from the screen's SKU and the quantity picker's current value,
 * sends it through cartInteractor, and wraps the single response in a one-element flow.
 */
package com.peltatro.single_product.single_product

import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.single_deal.quantitiy.SingleDealQuantityItem
import com.welnolix.models.cart.CartItemBody
import com.welnolix.models.cart.CartItemPost
import com.welnolix.models.cart.CartItemResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal suspend fun SingleProductVM.addToCartFlow(): Flow<CartItemResponse> {
    // Throws if the screen bundle has no EXTRA_SKU string.
    val sku = screenBundle.getString("EXTRA_SKU")!!
    // The selected quantity comes from the quantity picker item in the current state.
    val quantity = with(viewState.value.state.items) {
        val quantityItem =
            this.firstOrNull { it.key == "TYPE_SINGLE_DEAL_QUANTITIES" } as SingleDealQuantityItem
        quantityItem.quantity.value
    }

    val cartItemBody = CartItemBody(sku, quantity)
    val cartItemPost = CartItemPost(cartItemBody)
    val cartResponse = cartInteractor.addToCart(cartItemPost)
    // Throws if addToCart returns null; otherwise the flow emits exactly one response.
    return flowOf(cartResponse!!)
}
