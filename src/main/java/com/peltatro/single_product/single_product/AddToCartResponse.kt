/*
 * Records a successful add-to-cart by updating the cart manager's entry for the returned item,
 * logging analytics with the given quantity, then updating the cart count with the AddToCart
 * action.
 */
package com.peltatro.single_product.single_product

import com.welnolix.feature.common.base.adapter_view_model.logAnalytics
import com.welnolix.feature.common.managers.Action
import com.welnolix.feature.common.managers.CartEvent
import com.welnolix.models.cart.CartItemResponse

internal fun SingleProductVM.addToCartResponse(cartItemResponse: CartItemResponse, qty: Int) {
    cartManager.updateSingleItem(
        CartEvent.Add,
        cartItemResponse.sku,
        cartItemResponse.itemId,
        cartItemResponse
    )
    logAnalytics {
        logAddToCartAnalytics(qty)
    }
    cartManager.updateCartNumber(Action.AddToCart)
}
