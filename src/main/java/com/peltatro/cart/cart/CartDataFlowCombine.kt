/*
 * Builds the cart stream by combining the item, error and totals loaders, each wrapped by
 * flowDiffer, into one triple via CartDataCombiner once all three have emitted.
 */
package com.peltatro.cart.cart

import com.welnolix.extensions.flowDiffer
import com.welnolix.models.cart.CartData
import com.welnolix.models.cart.Totals
import com.welnolix.models.cart_errors.Errors
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

internal suspend fun CartVM.cartDataFlowCombine(): Flow<Triple<CartData, List<Errors>, Totals>> = run {
    // Hold back one request briefly while throttling is on, then release it
    if (CartVM.THROTTLE_REQUEST) {
        delay(300)
        // Clearing the shared flag means only the first call after it is set waits.
        CartVM.THROTTLE_REQUEST = false
    }
    combine(
        flowDiffer(CartItemsLoader(this)::invoke),
        flowDiffer(CartErrorsLoader(this)::invoke),
        flowDiffer(CartTotalsLoader(this)::invoke),
        CartDataCombiner(this)::invoke
    )
}
