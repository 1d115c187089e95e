/*
 * Sends a cart item's id and sku to the interactor, with the new quantity from an
 * OnItemQuantityChange event, and wraps the response in a one-value Flow.
 */
package com.peltatro.cart.cart

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.cart_item.CartItemData
import com.welnolix.models.cart.CartItemBody
import com.welnolix.models.cart.CartItemPost
import com.welnolix.models.cart.CartItemResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal class UpdateCartItemFlow(
    private val vm: CartVM,
    private val item: CartItemData,
    private val event: Event,
) {

    suspend operator fun invoke(): Flow<CartItemResponse> {
        // The interactor call runs when invoke is called, not when the Flow is collected. flowOf
        // only replays that result, and a null response throws.
        return flowOf(
            vm.interactor.updateCartItem(
                item.id,
                CartItemPost(
                    cartItem = CartItemBody(
                        sku = item.sku,
                        qty = (event as OnItemQuantityChange).quantity
                    )
                )
            )!!
        )
    }
}
