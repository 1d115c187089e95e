/*
 * Reports the grid's first visible item index to the view model each time it changes, suspending
 * until the calling coroutine is cancelled.
 */
package com.peltatro.single_product.single_product.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import com.peltatro.single_product.single_product.SingleProductVM

internal suspend fun observeFirstVisibleItem(lazyGridState: LazyGridState, viewModel: SingleProductVM) {
    snapshotFlow { lazyGridState.firstVisibleItemIndex }
        .collect {
            viewModel.onFirstVisibleScrollPosition(it)
        }
}
