package com.peltatro.cart.cart.ui

import androidx.compose.foundation.lazy.LazyListState
import com.welnolix.arthas.view_model.Effect
import com.welnolix.arthas.view_model.ScrollTo
import com.peltatro.cart.cart.CartVM
import kotlinx.coroutines.flow.FlowCollector

internal class CartScreenScrollCollector(
    private val lazyColumnState: LazyListState,
    private val viewModel: CartVM,
) : FlowCollector<Effect> {
    override suspend fun emit(value: Effect) {
        // Every effect other than ScrollTo is ignored here.
        if (value !is ScrollTo) return
        // Refresh when the first item is already fully in view, then jump to the top.
        if (lazyColumnState.firstVisibleItemIndex == 0 && lazyColumnState.firstVisibleItemScrollOffset == 0) viewModel.onRefresh()
        // This jumps instantly, so the offset must be read above before this resets it to zero.
        lazyColumnState.scrollToItem(0)
    }
}
