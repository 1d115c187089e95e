/*
 * Merges one page of search results into the search screen's widget list and emits it through the
 * collector. Page 1 logs the query, and an empty page 1 emits the empty-state list at loading page
 * 0. Otherwise the list gets a spacer and a sort/filter widget when the position checks find them
 * missing, then the page's product cards. It is emitted with the LoadMore page. Both paths record
 * totalCount and clear isloading.
 */
package com.peltatro.search.search

import androidx.compose.ui.unit.Dp
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.compose.adapter.Spacer
import com.welnolix.compose.loader.LoaderItem
import com.welnolix.compose.single_product.SingleProductData
import com.welnolix.compose.sort.FilterData
import com.welnolix.compose.sort.SortData
import com.welnolix.compose.sort.SortFilterData
import com.welnolix.feature.common.base.adapter_view_model.logAnalytics
import com.welnolix.feature.common.utils.getStockThreshold
import com.welnolix.feature.common.utils.mappers.toProductItem
import com.welnolix.models.search.SearchData
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun SearchVM.handleSearchData(
    data: SearchData,
    collector: FlowCollector<StateOrEffect>,
    event: Event,
) {
    if (data.searchCriteria.currentPage == 1) {
       logAnalytics {
           logSearchQuery()
       }
    }
    totalCount = data.totalCount
    // Starts from the items already shown, minus any LoaderItem, so later pages append to earlier
    // results.
    val currentList = (viewState.value.state as SearchViewState).items.filter { it !is LoaderItem }.toMutableList()
    val sortFilterWidget =
        createSortData(data)
    // The selected sort option supplies the label and icon on the sort widget.
    val selectedSort = sortFilterWidget.displaySortItem.firstOrNull {
        it.isSelected
    }
    if (data.items.isEmpty() && data.searchCriteria.currentPage == 1) {
        val list = getEmptyState()
        collector.emit(WidgetList(list = list, loadingPage = 0))
        isloading = false
    } else {
        // A first page replaces the previous results instead of appending to them.
        if (data.searchCriteria.currentPage == 1) {
            currentList.clear()
        }
        // On a cleared list the spacer lands at index 0, so the sort widget inserted at index 1
        // follows it directly.
        val indicatorItem = hasSortScrollIndicatorItemOnFirstPosition(currentList)
        if (!indicatorItem) {
            currentList.add(Spacer("TYPE_SPACER", 2, 2, Dp(0.1f)))
        }
        val sortItem = hasSortFilterItemOnFirstPosition(currentList)
        if (!sortItem) {
            // The widget shows the chosen sort, a filter label filled with "0", and a product
            // count label pluralised and formatted by totalCount.
            currentList.add(
                1,
                SortFilterData(
                    "TYPE_SORT_WIDGET",
                    SortData(selectedSort?.shortLabel ?: "", selectedSort!!.icon),
                    FilterData(
                        resources.getString(
                            com.welnolix.feature.common.R.string.filters_holder,
                            "0"
                        )
                    ),
                    resources.getQuantityString(
                        com.welnolix.feature.common.R.plurals.product_label,
                        data.totalCount,
                        data.totalCount
                    ),
                    sortFilterWidget,
                    2,
                    2,
                ),
            )
        }
        // Keys join sku, dealEndTime and the index within this page, so repeated skus on one page
        // get distinct keys.
        val singleProductList = data.items.mapIndexed { index, productItem ->
                SingleProductData(
                    productItem.sku + productItem.dealEndTime + index,
                    productItem
                        .toProductItem(
                            key = productItem.sku,
                            resources = resources,
                            stockThreshold = sharedPrefsInteractor.getStockThreshold(),
                            cartManager = cartManager,
                        ),
                    false,
                    true,
                    true,
                    1,
                    2,
                )
        }
        logAnalytics {
            logItemList(singleProductList)
        }
        currentList.addAll(singleProductList)
        // The emitted loadingPage is taken from the triggering event, read as LoadMore.
        collector.emit(
            WidgetList(
                list = currentList,
                loadingPage = ((event) as LoadMore).loadingPage,
            ),
        )
        isloading = false
    }
}
