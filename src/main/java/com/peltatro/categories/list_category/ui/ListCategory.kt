/*
 * Suspends while collecting the view model's local channel, and hands every effect to a scroll
 * collector bound to the given grid state.
 */
package com.peltatro.categories.list_category.ui

import androidx.compose.foundation.lazy.grid.LazyGridState

import com.peltatro.categories.list_category.ListCategoryVM

internal suspend fun collectScrollEffects(
    viewModel: ListCategoryVM,
    lazyGridState: LazyGridState
) {

    viewModel.baseChannel.localChannel.collect(
        ListCategoryScrollCollector(lazyGridState)
    )
}
