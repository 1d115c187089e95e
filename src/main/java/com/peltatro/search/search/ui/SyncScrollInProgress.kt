/*
 * Suspends while it watches whether the grid is scrolling, and passes each change of that flag to
 * the view model until the calling coroutine is cancelled.
 */
package com.peltatro.search.search.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow

import com.peltatro.search.search.SearchVM

suspend fun syncScrollInProgress(
    lazyGridState: LazyGridState,
    viewModel: SearchVM,
) {
    snapshotFlow(ScrollInProgressSource(lazyGridState))
        .collect(ScrollInProgressCollector(viewModel))
}
