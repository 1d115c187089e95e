/*
 * Wraps one cart-interactor add request, for a given sku and quantity, in a single-value flow.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.models.cart.CartItemBody
import com.welnolix.models.cart.CartItemPost

import kotlinx.coroutines.flow.flowOf

@Suppress("FunctionNaming")
internal class AddToCartFlow<VS : AdapterViewState>(
    private val viewModel: BaseWidgetAdapterViewModel<VS>,
    private val sku: String,
    private val quantity: Int,
) {
    /**
     * addToCart is awaited when invoke runs, before flowOf is built, so collecting the flow only
     * replays that result and sends no new request.
     */
    suspend operator fun invoke() = flowOf(
        viewModel.cartInteractor.addToCart(
            CartItemPost(CartItemBody(sku, quantity))
        )
    )
}
