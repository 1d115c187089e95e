/*
 * Asks the view model to load more once a position comes near the end of the current item list.
 */
package com.peltatro.categories.single_category.ui

import com.welnolix.arthas.view_model.ViewState
import com.peltatro.categories.single_category.SingleCategoryVM
import com.peltatro.categories.single_category.SingleCategoryViewState

internal class LoadMoreCheck(
    private val position: Int,
    private val viewState: ViewState<SingleCategoryViewState>,
    private val viewModel: SingleCategoryVM
) {
    fun check() {
        // With 100 items, lastIndex is 99, so positions 79 and up call loadMore.
        if (position >= viewState.state.items.lastIndex - 20) {
            viewModel.loadMore()
        }
    }
}
