/*
 * Joins the provider and the collector, so reads of the grid index become a snapshot flow whose
 * values reach the view model.
 */
package com.peltatro.categories.single_category.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import com.peltatro.categories.single_category.SingleCategoryVM

class FirstVisibleIndexSnapshotCollector(
    private val lazyGridState: LazyGridState,
    private val viewModel: SingleCategoryVM
) {
    /**
     * Emits only when the index changes, and suspends until the calling coroutine is cancelled.
     */
    suspend fun collect() {
        snapshotFlow(FirstVisibleIndexProvider(lazyGridState))
            .collect(FirstVisibleIndexCollector(viewModel))
    }
}
