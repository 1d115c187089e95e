/*
 * Streams the grid's first visible item index to the view model, suspending until the collecting
 * coroutine is cancelled.
 */
package com.peltatro.categories.list_category.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import com.peltatro.categories.list_category.ListCategoryVM

suspend fun collectFirstVisibleItem(lazyGridState: LazyGridState, viewModel: ListCategoryVM) {
    // When no items are visible, index 0 is reported.
    snapshotFlow { lazyGridState.layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: 0 }.collect { newIndex ->
        viewModel.onFirstVisibleScrollPosition(newIndex)
    }
}
