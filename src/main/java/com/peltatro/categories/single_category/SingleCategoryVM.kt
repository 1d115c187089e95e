/*
 * Loads one category's products page by page through the interactor and turns them into adapter
 * items: a spacer at index 0, a sort/filter widget at index 1, then one product card per product.
 * Events go through eventChannel, bindEvents turns each one into a flow of states, and reduce
 * folds those states into the view state. isLoading keeps page requests from overlapping.
 * totalCount from the latest response tells loadMore when every product is shown. The sort
 * currently selected in the list is carried into every reload. Scroll and page events are
 * forwarded to baseChannel only when their VM_KEY matches this screen's bundle.
 */
package com.peltatro.categories.single_category

import android.os.Bundle
import androidx.compose.ui.unit.dp
import com.welnolix.arthas.compose.EmptyState
import com.welnolix.arthas.view_model.ErrorState
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.LifecycleEvent
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.categories.R
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.adapter.Spacer
import com.welnolix.compose.loader.LoaderItem
import com.welnolix.compose.single_product.ProductDealWidgetClick
import com.welnolix.compose.single_product.SingleProductData
import com.welnolix.compose.sort.FilterData
import com.welnolix.compose.sort.SortData
import com.welnolix.compose.sort.SortDataBottomSheet
import com.welnolix.compose.sort.SortFilterData
import com.welnolix.compose.sort.bottom_sheets.layout.createBaseSortDataBottomSheet
import com.welnolix.feature.common.base.adapter_view_model.AddToCart
import com.welnolix.feature.common.base.adapter_view_model.BaseWidgetAdapterViewModel
import com.welnolix.feature.common.base.adapter_view_model.OnSortApplyClick
import com.welnolix.feature.common.base.adapter_view_model.logAnalytics
import com.welnolix.feature.common.managers.toAnalyticsBundleData
import com.welnolix.feature.common.utils.getStockThreshold
import com.welnolix.feature.common.utils.toProductItem
import com.welnolix.interactors.category.CategoryInteractor
import com.welnolix.models.category.CategoryProducts
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * The constructor bundle supplies the category id, title, VM_KEY and layout flags that the
 * request, analytics and pager checks read.
 */
@FlowPreview
class SingleCategoryVM(screenBundle: Bundle, val interactor: CategoryInteractor) :
    BaseWidgetAdapterViewModel<SingleCategoryViewState>(screenBundle) {

    /**
     * Set to true just before a request and reset by both the success and error handlers; while it
     * is true, LoadMore events and loadMore() calls are ignored.
     */
    var isLoading = false
    /**
     * Total reported by the latest response; loadMore compares it against the number of product
     * cards in the list.
     */
    var totalCount = 0
    /**
     * While true, OnFirstVisibleScrollPosition events are dropped; init overwrites this value and
     * PagerActions toggles it.
     */
    var blockPagerEventSending = true

    init {
        // A bundle with EXTRA_SINGLE_PAGER true gives false, so scroll events are forwarded from
        // the start; a missing key gives true, so they are blocked.
        blockPagerEventSending = !screenBundle.getBoolean(EXTRA_SINGLE_PAGER, false)
        // Queues the first page at construction; when the list holds no sort widget yet,
        // getSortData returns an empty map and the request has no sort params.
        eventChannel.trySendBlocking(LoadMore(1, getSortData().toMutableMap()))
    }

    override fun viewStateCopy(item: List<BaseAdapterItem>): SingleCategoryViewState =
        viewState.value.state.copy(items = item)

    /**
     * Marks as selected the base sort item whose key equals the response's first sort order field
     * and direction joined together, e.g. field "price" and direction "ASC" match key "priceASC";
     * the response must contain at least one sort order.
     */
    private fun createSortData(response: CategoryProducts): SortDataBottomSheet {
        val baseSortList = createBaseSortDataBottomSheet(resources)
        val sortParams = response.searchCriteria.sortOrders[0]
        val sortUpdateList = baseSortList.displaySortItem.map {
            it.copy(isSelected = it.key == (sortParams.field + sortParams.direction))
        }

        return baseSortList.copy(displaySortItem = sortUpdateList)
    }

    /**
     * Returns the search params of the selected item inside the sort widget, or an empty map when
     * there is no widget or no selection, so that refreshes and later pages keep the chosen sort.
     */
    private fun getSortData(): Map<String, String> {
        val params = mutableMapOf<String, String>()
        this.viewState.value.state.items.find { it is SortFilterData }
            ?.let { item ->
                item as SortFilterData
                item.data.displaySortItem.find { it.isSelected }?.let { sort ->
                    params.putAll(sort.searchParams)
                }
            }

        return params
    }

    /**
     * Lists with fewer than two items return false, because index 1 would not exist.
     */
    private fun hasSortFilterItemOnFirstPosition(currentList: List<BaseAdapterItem>): Boolean {
        if (currentList.lastIndex >= 1) {
            return currentList[1] is SortFilterData
        }
        return false
    }

    private fun hasSortScrollIndicatorItemOnFirstPosition(currentList: List<BaseAdapterItem>): Boolean {
        if (currentList.isNotEmpty()) {
            return currentList[0] is Spacer
        }
        return false
    }

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> = when (event) {
        is LoadMore -> flow {
            // A LoadMore that arrives while a request is running is dropped without emitting
            // anything.
            if (isLoading) return@flow
            // Hides the pull-to-refresh indicator straight away; progress for later pages is shown
            // by the loader item added below instead.
            emit(PullToRefreshState(isLoading = true))
            emit(PullToRefreshState(isLoading = false))
            isLoading = true
            // For pages after the first, a loader item is appended with a timestamped key so its
            // key is unique, and the old loadingPage is kept so the page number does not advance
            // before the response arrives.
            if (event.loadingPage > 1) {
                val newList = this@SingleCategoryVM.viewState.value.state.items.toMutableList()
                newList.add(LoaderItem("KEY_LOADER_ITEM${System.currentTimeMillis()}", 4, 4))
                emit(
                    WidgetList(
                        newList,
                        this@SingleCategoryVM.viewState.value.state.loadingPage
                    )
                )
            }
            // The third handler runs on failure, and skipLoader is true for every page after the
            // first; the !! requires the interactor to return a non-null result.
            this.handleRequest(
                { flowOf(interactor.getProducts(screenBundle.getString("EXTRA_ID", ""), event.loadingPage, event.params)!!) },
                { response ->
                    totalCount = response.totalCount
                    // Removes any loader item added for this request before the page is merged in.
                    val currentList = this@SingleCategoryVM.viewState.value.state.items
                        .filter { item -> item !is LoaderItem }
                        .toMutableList()

                    // The empty state is shown only when the first page returns nothing and
                    // nothing was on screen before.
                    if (response.items.isEmpty() && currentList.isEmpty() && response.searchCriteria.currentPage == 1) {
                        emit(
                            EmptyState(
                                true,
                                "",
                                R.string.empty_category_screen
                            )
                        )
                    } else {
                        // Page 1 (first load, refresh or new sort) rebuilds the list from scratch,
                        // while later pages append to it.
                        if (response.searchCriteria.currentPage == 1) currentList.clear()
                        val sortItemDataBottomSheet = createSortData(response)
                        val defaultSortData =
                            sortItemDataBottomSheet.displaySortItem.find { it.isSelected }

                        // The spacer sits at index 0 and the sort widget right after it
                        if (!hasSortScrollIndicatorItemOnFirstPosition(currentList)) {
                            // After a clear the list is empty, so the spacer lands at index 0 and
                            // the sort widget can then go to index 1.
                            currentList.add(Spacer("TYPE_SPACER", 4, 4, 0.1.dp))
                        }

                        if (!hasSortFilterItemOnFirstPosition(currentList)) {
                            // Built only when index 1 is not already the sort widget, so later
                            // pages keep the existing widget; defaultSortData!! requires the
                            // response's sort to match one of the base sort items.
                            currentList.add(
                                1,
                                SortFilterData(
                                    "TYPE_SORT_WIDGET",
                                    SortData(
                                        defaultSortData?.shortLabel ?: "",
                                        defaultSortData!!.icon
                                    ),
                                    FilterData(
                                        resources.getString(
                                            com.welnolix.feature.common.R.string.filters_holder,
                                            "0"
                                        )
                                    ),
                                    resources.getQuantityString(
                                        com.welnolix.feature.common.R.plurals.product_label,
                                        response.totalCount,
                                        response.totalCount
                                    ),
                                    sortItemDataBottomSheet,
                                    4,
                                    4
                                )
                            )
                        }

                        // Keys join the sku, the absolute position and updatedAt; with a spacer, a
                        // sort widget and two earlier products, currentList.size is 4, so the
                        // page's third product (index 2) gets position 6.
                        val listSingleProductData = response.items.mapIndexed { index, product ->
                            val id =
                                "${product.sku}TYPE_SINGLE_PRODUCT_DEAL_WIDGET${currentList.size + index}${product.updatedAt}"
                            SingleProductData(
                                id,
                                product.toProductItem(
                                    key = id,
                                    resources = resources,
                                    stockThreshold = sharedPrefsInteractor.getStockThreshold(),
                                    showLabel = !screenBundle.getBoolean(
                                        "EXTRA_USE_FULL_WIDTH_WIDGET",
                                        false
                                    ),
                                    cartManager = cartManager,
                                ),
                                true,
                                true,
                                true,
                                if (screenBundle.getBoolean(
                                        "EXTRA_USE_FULL_WIDTH_WIDGET",
                                        false
                                    )
                                ) {
                                    // EXTRA_USE_FULL_WIDTH_WIDGET selects 4 here instead of 2 and
                                    // also hides the product label above.
                                    4
                                } else {
                                    2
                                },
                                4
                            )
                        }
                        // Logs only this page's products under the category id and title from the
                        // bundle.
                        logAnalytics {
                            analyticsManager.logViewItemList(
                                categoryID = screenBundle.getString("EXTRA_ID", ""),
                                categoryName = screenBundle.getString("EXTRA_TITLE", ""),
                                products = listSingleProductData.map {
                                    it.item.toAnalyticsBundleData(
                                        resources
                                    )
                                }
                            )
                        }

                        currentList.addAll(listSingleProductData)
                        // Carries the response's currentPage, which reduce stores as loadingPage,
                        // so the next loadMore asks for that page plus one.
                        emit(WidgetList(currentList, response.searchCriteria.currentPage))
                    }
                    // Reached after both branches, so an empty first page also releases the
                    // loading guard.
                    isLoading = false
                },
                { e ->
                    isLoading = false
                    // An error on the first page becomes the error layout; errors on later pages
                    // emit NoOp.
                    if (event.loadingPage == 1) e.layout() else NoOp
                },
                skipLoader = event.loadingPage != 1
            )
        }

        is OnSortApplyClick -> flow {
            // Applying a sort restarts at page 1 with that sort's params; the event goes back
            // through this method as a LoadMore.
            eventChannel.trySendBlocking(
                LoadMore(
                    1,
                    event.data.searchParams.toMutableMap()
                )
            )
        }

        is SelectedPage -> flow {
            // Forwarded only while the current route is CategoriesScreen and the event's VM_KEY
            // matches this screen's.
            if (MVI.currentScreenRoute == "CategoriesScreen") {
                if (event.bundle.getString("VM_KEY") == screenBundle.getString("VM_KEY")) {
                    baseChannel.emitLocalChannel(TriggerLazyColumnCheck(event.bundle))
                }
            }
        }

        is OnFirstVisibleScrollPosition -> flow {
            // Header visibility for the given position is sent only when pager events are not
            // blocked and the VM_KEY matches.
            if (!blockPagerEventSending) {
                if (event.bundle.getString("VM_KEY") == screenBundle.getString("VM_KEY")) {
                    baseChannel.emitLocalChannel(isHeaderVisible(event.position))
                }
            }
        }

        is PagerActions -> flow {
            // Lets the pager switch scroll-event forwarding on or off.
            blockPagerEventSending = event.isBlocked
        }

        is LifecycleEvent -> flow {
            // Lifecycle events update product quantities and emit through this flow.
            updateQuantityChanges(event, this@flow)
        }
        else -> super.bindEvents(event)
    }

    /**
     * With totalCount 45 and 40 product cards loaded, the next page is requested; at 45 of 45, or
     * while a request runs, nothing is sent.
     */
    fun loadMore() {
        if (!isLoading) {
            val loadedProductsCount =
                viewState.value.state.items.filterIsInstance<SingleProductData>().size
            if (loadedProductsCount < totalCount) {
                eventChannel.trySendBlocking(
                    LoadMore(viewState.value.state.loadingPage + 1, getSortData().toMutableMap())
                )
            }
        }
    }

    /**
     * Add-to-cart clicks are queued as an event, not handled inline.
     */
    override fun onAddToCart(data: ProductDealWidgetClick) {
        eventChannel.trySendBlocking(AddToCart(data))
    }

    /**
     * Runs on the caller's thread and only queues the event; filtering happens in bindEvents.
     */
    fun onFirstVisibleScrollPosition(position: Int, bundle: Bundle) {
        eventChannel.trySendBlocking(OnFirstVisibleScrollPosition(position, bundle))
    }

    /**
     * A refresh reloads page 1 with the currently selected sort.
     */
    override suspend fun onRefresh() {
        eventChannel.trySendBlocking(LoadMore(1, getSortData().toMutableMap()))
    }

    /**
     * WidgetList replaces the items and loadingPage, passes false and resets errors to a new
     * ErrorState; PullToRefreshState changes only the indicator flag.
     */
    override fun reduce(
        viewState: ViewState<SingleCategoryViewState>,
        state: State
    ): ViewState<SingleCategoryViewState> =
        when (state) {
            is WidgetList -> viewState.copy(
                viewState.state.copy(
                    items = state.list,
                    loadingPage = state.loadingPage
                ),
                false,
                ErrorState()
            )
            is PullToRefreshState -> viewState.copy(
                state = viewState.state.copy(
                    isPullToRefreshVisible = state.isLoading
                )
            )
            else -> super.reduce(viewState, state)
        }

    /**
     * Starts with an empty list and a hidden pull-to-refresh indicator.
     */
    override fun setInitialState(): ViewState<SingleCategoryViewState> =
        ViewState(SingleCategoryViewState(ArrayList(), 4, isPullToRefreshVisible = false))

    companion object {
        // Bundle key read in init to decide whether scroll events start unblocked.
        const val EXTRA_SINGLE_PAGER = "EXTRA_SINGLE_PAGER"
    }
}
