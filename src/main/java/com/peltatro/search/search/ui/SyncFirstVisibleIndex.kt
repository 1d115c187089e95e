/*
 * Suspends while it watches the grid's first visible index, and reports each changed value to the
 * view model until the calling coroutine is cancelled.
 */
package com.peltatro.search.search.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow

import com.peltatro.search.search.SearchVM

suspend fun syncFirstVisibleIndex(
    lazyGridState: LazyGridState,
    viewModel: SearchVM,
) {
    snapshotFlow(FirstVisibleIndexSource(lazyGridState))
        .collect(FirstVisibleIndexCollector(viewModel))
}
