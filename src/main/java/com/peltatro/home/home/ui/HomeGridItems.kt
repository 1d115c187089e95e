/*
 * Adds the home feed to a lazy grid, one cell per item with a stable key and its own column span,
 * and asks the view model for the next page as the user nears the end.
 */
package com.peltatro.home.home.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.LaunchedEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.feature.common.base.adapter_view_model.BaseComposeAdapter
import com.peltatro.home.home.HomeVM
import com.peltatro.home.home.HomeViewState

fun LazyGridScope.homeGridItems(
    viewState: ViewState<HomeViewState>,
    viewModel: HomeVM,
) {
    val items = viewState.state.items

    itemsIndexed(
        items = items,
        key = { _, listItem -> listItem.key },
        span = { _, item -> GridItemSpan(item.span) },
    ) { index, listItem ->
        LaunchedEffect(viewState.state.items.lastIndex) {
            // Request the next page once an item within 20 of the end is composed
            if (index >= viewState.state.items.lastIndex - 20) {
                // With 50 items, so lastIndex 49, an item at index 29 or later calls this. The
                // effect is keyed on lastIndex, so it runs again when the list grows.
                viewModel.loadMore()
            }
        }
        BaseComposeAdapter(position = index, item = listItem, viewModel = viewModel)
    }
}
