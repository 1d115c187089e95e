/*
 * Reports each new first visible grid index to the view model, and keeps collecting until the
 * calling coroutine is cancelled.
 */
package com.peltatro.home.home.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import com.peltatro.home.home.HomeVM

suspend fun observeFirstVisibleItem(
    lazyGridState: LazyGridState,
    viewModel: HomeVM,
) {
    snapshotFlow {
        lazyGridState.firstVisibleItemIndex
    }.collect { index ->
        viewModel.onFirstVisibleScrollPosition(index)
    }
}
