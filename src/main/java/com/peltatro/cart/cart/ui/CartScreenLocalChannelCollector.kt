/*
 * Routes the view model's local effect channel into a scroll collector bound to the list state;
 * collect suspends while that flow keeps emitting.
 */
package com.peltatro.cart.cart.ui

import androidx.compose.foundation.lazy.LazyListState
import com.peltatro.cart.cart.CartVM

internal class CartScreenLocalChannelCollector(
    private val viewModel: CartVM,
    private val lazyColumnState: LazyListState,
) {
    suspend fun collect(
    ) {
        val localChannelFlow = viewModel.baseChannel.localChannel
        localChannelFlow.collect(CartScreenScrollCollector(lazyColumnState, viewModel))
    }
}
