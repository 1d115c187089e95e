/*
 * Forwards a lazy grid's first visible item index to the view model whenever it changes, skipping
 * values while blockPagerEventSending is set.
 */
package com.peltatro.categories.single_category.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import com.peltatro.categories.single_category.SingleCategoryVM

internal suspend fun observeFirstVisibleItem(
    lazyGridState: LazyGridState,
    viewModel: SingleCategoryVM
) {
    snapshotFlow {
        lazyGridState.firstVisibleItemIndex
    }.collect { firstVisibleItemIndex ->
        if (!viewModel.blockPagerEventSending) {
            viewModel.onFirstVisibleScrollPosition(firstVisibleItemIndex)
        }
    }
}
