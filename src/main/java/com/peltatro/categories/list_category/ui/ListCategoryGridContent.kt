/*
 * Fills a lazy grid from the view state's adapter items, rendering each one through the shared
 * adapter, which gets its index and the view model for events.
 */
package com.peltatro.categories.list_category.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.feature.common.base.adapter_view_model.BaseAdapter
import com.peltatro.categories.list_category.ListCategoryVM
import com.peltatro.categories.list_category.ListCategoryViewState

class ListCategoryGridContent(private val viewState: ViewState<ListCategoryViewState>, private val viewModel: ListCategoryVM) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // Stable keys let the grid keep each item's state when the list changes; duplicate keys
        // make the lazy grid throw.
        scope.itemsIndexed(viewState.state.items,
            key = { _: Int, item: BaseAdapterItem ->
                item.key
            },
            span = { _, item: BaseAdapterItem ->
                GridItemSpan(item.span)
            },
            itemContent = { index, item: BaseAdapterItem ->
                BaseAdapter(index, item, viewModel)
            }
        )
    }
}
