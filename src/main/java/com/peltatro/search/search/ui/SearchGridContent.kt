/*
 * Builds the item content of a lazy search grid from the view state's adapter item list. Each call
 * registers one grid entry per element, with a key and span computed from its index, and picks a
 * widget by the element's runtime type. Entries near the end of the list call the view model's
 * loadMore, and a shared height state sizes the empty-search widget.
 */
package com.peltatro.search.search.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.empty_search.EmptySearchData
import com.welnolix.compose.empty_search.EmptySearchWidget
import com.welnolix.compose.search_autocomplete.SearchAutoCompleteItem
import com.welnolix.compose.search_autocomplete.SearchAutoCompleteWidget
import com.welnolix.compose.search_categories.SearchCategoryItem
import com.welnolix.compose.search_categories.SearchCategoryWidget
import com.welnolix.feature.common.base.adapter_view_model.BaseComposeAdapter
import com.peltatro.search.search.SearchVM
import com.peltatro.search.search.SearchViewState

internal class SearchGridContent(
    private val viewState: ViewState<SearchViewState>,
    private val viewModel: SearchVM,
    private val heightIs: MutableState<Dp>,
) : (LazyGridScope) -> Unit {
    override fun invoke(screen: LazyGridScope) {
        val items: List<BaseAdapterItem> = viewState.state.items
        // An empty list registers no entries, so nothing is composed and loadMore is never called.
        screen.items(
            count = items.size,
            key = { ItemKey(it, items[it]) },
            contentType = { null },
            span = { ItemSpan(this, it, items[it]) }) { item: Int ->
            val data: BaseAdapterItem = items[item]

            // Request the next page once this item is within 10 of the end of the list.
            LaunchedEffect(viewState.state.items.lastIndex) {
                // With 50 items lastIndex is 49, so indices 39 through 49 call loadMore. The
                // effect is keyed on lastIndex, so it runs again after the list grows and checks
                // against the new end.
                if (item >= viewState.state.items.lastIndex - 10) viewModel.loadMore()
            }
            // Three item types get their own widgets. Every other type falls back to the generic
            // adapter, which receives the index and the view model.
            when (data) {
                is SearchCategoryItem -> SearchCategoryWidget(data)
                is SearchAutoCompleteItem -> SearchAutoCompleteWidget(
                    item,
                    viewModel::onAutoCompleteClick,
                    data
                )
                is EmptySearchData -> EmptySearchWidget(
                    item = data,
                    height = heightIs.value
                )
                else -> BaseComposeAdapter(
                    position = item,
                    item = data,
                    viewModel = viewModel
                )
            }
        }
    }

}
