/*
 * Drives a search screen: UI callbacks put events on eventChannel, bindEvents turns each event
 * into a flow of states or effects, and reduce folds those states into the view state. Typed text
 * takes two paths: OnTextChange stores the query and updates the search field, while the same text
 * goes through a conflated channel debounced by 300 ms into AutocompleteCollector. A search runs
 * through LoadMore, which appends a loader item, writes the page and sort parameters into
 * queryMap, and passes the response to handleSearchData. The isloading flag and totalCount are
 * shared with loadMore to hold back overlapping or surplus page requests.
 */
package com.peltatro.search.search

import android.os.Bundle
import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.viewModelScope
import com.welnolix.arthas.compose.HideKeyboard
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.ErrorState
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.InitData
import com.welnolix.arthas.view_model.LifecycleEvent
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.extensions.toImmutableList
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.adapter.Spacer
import com.welnolix.compose.empty_search.EmptySearchData
import com.welnolix.compose.loader.LoaderItem
import com.welnolix.compose.search_autocomplete.SearchAutoCompleteItem
import com.welnolix.compose.search_categories.SearchCategoryItem
import com.welnolix.compose.single_product.ProductDealWidgetClick
import com.welnolix.compose.single_product.SingleProductData
import com.welnolix.compose.sort.SortDataBottomSheet
import com.welnolix.compose.sort.SortFilterData
import com.welnolix.compose.sort.bottom_sheets.layout.createBaseSortNetCoreDataBottomSheet
import com.welnolix.compose.toolbar.BASE_TOOLBAR_HEIGHT
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.AddToCart
import com.welnolix.feature.common.base.adapter_view_model.BaseWidgetViewModel
import com.welnolix.feature.common.base.adapter_view_model.OnSortApplyClick
import com.welnolix.feature.common.base.adapter_view_model.logAnalytics
import com.welnolix.interactors.category.CategoryInteractor
import com.welnolix.interactors.search.SearchInteractor
import com.welnolix.models.category.Category
import com.welnolix.models.search.SearchData
import com.welnolix.search.R
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * The FlowPreview opt-in is needed because the init block uses debounce.
 */
@FlowPreview
class SearchVM(
    bundle: Bundle,
    val categoryInteractor: CategoryInteractor,
    val searchInteractor: SearchInteractor
) : BaseWidgetViewModel<SearchViewState>(bundle) {

    internal var category: Category? = null
    /**
     * Set to true just before a search request in LoadMore; both LoadMore and loadMore return
     * early while it is true.
     */
    var isloading = false
    /**
     * Starts at 0, so loadMore requests nothing until this is raised above the number of products
     * shown.
     */
    var totalCount = 0

    /**
     * Conflated channel: the send in onTextChange never waits, and the debounce collector below
     * takes the latest value.
     */
    private val debounceChannel = Channel<String>(Channel.CONFLATED)

    /**
     * InitData is queued at construction, so categories load without any UI call, and the
     * collector lives as long as viewModelScope.
     */
    init {
        eventChannel.trySendBlocking(InitData)
        viewModelScope.launch {
            // A value passes only after 300 ms with no newer text: typing "s", "sh", "sho" at 100
            // ms intervals delivers just "sho".
            debounceChannel.consumeAsFlow()
                .debounce(300L)
                .collect(AutocompleteCollector(this@SearchVM))
        }
    }

    /**
     * Request parameters start with an empty query, page size "50", order "position" and sort
     * "desc". LoadMore adds currentPage and merges event params into this map, so sort choices
     * carry over to later pages.
     */
    internal var queryMap: MutableMap<String, String> = mutableStateMapOf(
        Pair(KEY_QUERY, ""),
        Pair(KEY_PAGE_SIZE, PAGE_SIZE_TYPE),
        Pair(KEY_ORDER, DEFAULT_ORDER),
        Pair(KEY_SORT, DEFAULT_SORT)
    )

    /**
     * Replaces only the items and keeps the toolbar, search word and page as they are.
     */
    override fun viewStateCopy(item: List<BaseAdapterItem>): SearchViewState {
        return viewState.value.state.copy(items = item)
    }

    /**
     * A refresh reloads categories through InitData, not the search results.
     */
    override suspend fun onRefresh() {
        eventChannel.trySendBlocking(InitData)
    }

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> = when (event) {
        is LifecycleEvent -> flow {
            updateQuantityChanges(event, this)
        }
        is InitData -> flow {
            handleRequest(
                request = { loadCategories() },
                onSuccess = { selectCategory(it) },
                onError = { categoryError(it) }
            )
        }
        is LoadMore -> flow {
            // The keyboard is hidden first, even when the checks below end the flow early.
            emit(HideKeyboard)
            // The map is created with KEY_QUERY, so the lookup finds a value unless that key is
            // removed.
            val query = queryMap[KEY_QUERY]!!
            // With a threshold of 3, "ab" returns here and "abc" goes on.
            if (query.count() < KEYWORD_THRESHOLD || isloading) return@flow
            with(viewState.value.state.items.toMutableList()) {
                // The timestamp in the key makes each loader item's key differ from earlier ones.
                add(LoaderItem("$KEY_LOADER_ITEM${System.currentTimeMillis()}", 2, 2))
                emit(WidgetList(this, viewState.value.state.loadingPage))
            }
            isloading = true
            // The page is written before the request: 1 for a new search or sort, loadingPage + 1
            // from loadMore.
            queryMap[KEY_CURRENT_PAGE] = event.loadingPage.toString()
            queryMap.putAll(event.params)
            // Only page 1 uses the base loader; later pages rely on the LoaderItem appended above.
            handleRequest(
                request = { searchResults() },
                onSuccess = { response -> handleSearchData(response, this, event) },
                onError = { LoadMoreErrorHandler(this@SearchVM, event).invoke(it) },
                skipLoader = event.loadingPage != 1
            )
        }
        is ScrollInProgress -> flow {
            val currentItems = viewState.value.state.items
            // The keyboard is hidden on scroll only while autocomplete suggestions are in the
            // list.
            if (currentItems.firstOrNull { it is SearchAutoCompleteItem } != null) {
                emit(HideKeyboard)
            }
        }
        is OnAutocomplete -> flow {
            SearchEventFlow(event, this@SearchVM).invoke(this)
        }
        is OnTextChange -> flow {
            // The query is stored with no length check; LoadMore applies the threshold later.
            queryMap[KEY_QUERY] = event.searchWord
            // The clear button shows for any non-empty word.
            emit(SearchWord(event.searchWord, event.searchWord.isNotEmpty()))
        }
        is OnCategoryClick -> flow {
            // Items are matched by key, and nothing happens when the match is not a category.
            val item = viewState.value.state.items.firstOrNull { it.key == event.key }
            if (item is SearchCategoryItem) {
                val bundle = Bundle().apply {
                    putString("EXTRA_TITLE", item.data.title)
                    putInt("EXTRA_ID", item.data.id)
                }
                emit(NavigationTo("CategoriesScreen", bundle, NavControllerType.Bottom))
            }
        }
        is OnAutoCompleteClick -> flow {
            // The position indexes the current item list directly, so it must refer to the list
            // the UI rendered.
            val item = viewState.value.state.items[event.position]
            if (item is SearchAutoCompleteItem) {
                logAnalytics {
                    LogPopularProductsAction(this@SearchVM, item, event).invoke()
                }
                val bundle = Bundle().apply {
                    putString("EXTRA_TITLE", item.item.title)
                    putString("EXTRA_SKU", item.item.sku)
                }
                emit(NavigationTo("SingleDeal", bundle, NavControllerType.Bottom))
            }
        }
        is OnSortApplyClick -> flow {
            // Sorting restarts at page 1 through eventChannel, so the LoadMore branch still
            // applies its threshold and isloading checks.
            eventChannel.trySendBlocking(LoadMore(1, event.data.searchParams.toMutableMap()))
        }
        else -> super.bindEvents(event)
    }

    /**
     * WidgetList and SearchWord reset errorState, while ItemBuyButtonState keeps it.
     */
    override fun reduce(
        viewState: ViewState<SearchViewState>,
        state: State
    ): ViewState<SearchViewState> {
        return when (state) {
            is WidgetList -> viewState.copy(
                state = viewState.state.copy(
                    items = state.list,
                    loadingPage = state.loadingPage
                ), errorState = ErrorState()
            )
            is ItemBuyButtonState -> {
                // Removing and then inserting at the same index keeps the list size: position 3 in
                // a list of 10 swaps only index 3.
                val newList = viewState.state.items.toMutableList().apply {
                    removeAt(state.position)
                    add(state.position, state.sliderPosition)
                }
                viewState.copy(state = viewState.state.copy(items = newList.toImmutableList()))
            }
            is SearchWord -> viewState.copy(
                state = viewState.state.copy(
                    searchWord = state.searchWord,
                    isClearVisible = state.isClearVisible
                ), errorState = ErrorState()
            )
            else -> super.reduce(viewState, state)
        }
    }

    internal fun createSortData(response: SearchData): SortDataBottomSheet {
        // Only the first sort order counts, so sortOrders must not be empty.
        val selectedSortOrder = response.searchCriteria.sortOrders[0]
        val sortOptionsBottomSheetData = createBaseSortNetCoreDataBottomSheet(resources)
        // An option is marked selected when its lowercased key equals field plus lowercased
        // direction: field "price" with direction "ASC" matches key "priceAsc". The field itself
        // is not lowercased.
        return sortOptionsBottomSheetData.copy(
            displaySortItem = sortOptionsBottomSheetData.displaySortItem.map { item ->
                item.copy(
                    isSelected = (item.key.lowercase() == selectedSortOrder.field + selectedSortOrder.direction.lowercase())
                )
            }
        )
    }

    /**
     * Builds a one-item list whose action calls onTextChange(""), which clears the query and sends
     * "" to the debounce path.
     */
    internal fun getEmptyState(): List<BaseAdapterItem> {
        return arrayListOf<BaseAdapterItem>().apply {
            add(
                EmptySearchData(
                    "TYPE_EMPTY_SEARCH0",
                    com.welnolix.compose.R.drawable.ic_empty_search_image,
                    resources.getString(R.string.we_didnt_find_any_result),
                    resources.getString(R.string.browse_categories).uppercase(),
                    { onTextChange("") },
                    2,
                    4
                )
            )
        }
    }

    /**
     * The screen starts with an empty word, the clear button hidden and no items.
     */
    override fun setInitialState(): ViewState<SearchViewState> {
        val title = resources.getString(R.string.search)
        val toolbar = BaseToolbarItem(title, BackClickAction(this))
        return ViewState(
            state = SearchViewState(toolbar, "", false, KEYWORD_THRESHOLD, arrayListOf()),
            toolbarHeight = BASE_TOOLBAR_HEIGHT
        )
    }

    // Requests the next page while fewer products are shown than the reported total.
    fun loadMore() {
        if (isloading) return

        // Only SingleProductData items count as products, so loaders and other rows are left out:
        // with 50 products and totalCount 120, page loadingPage + 1 is requested, and at 120
        // requests stop.
        val currentItemCount = viewState.value.state.items.filter {
            it is SingleProductData
        }.size
        if (currentItemCount >= totalCount) {
            return
        }

        with(viewState.value.state.items) {
            // No page is requested unless at least one product is already shown.
            val hasItems = firstOrNull { it is SingleProductData } != null
            if (hasItems) {
                eventChannel.trySendBlocking(LoadMore(viewState.value.state.loadingPage + 1))
            }
        }
    }

    fun onAutoCompleteClick(position: Int) {
        eventChannel.trySendBlocking(OnAutoCompleteClick(position))
    }

    fun onBottomSheetSaveAction(tag: String, payload: Any, data: Any) {
        // The data argument must be a ProductDealWidgetClick, or the cast throws.
        eventChannel.trySendBlocking(AddToCart(data as ProductDealWidgetClick))
    }

    fun onCategoryClick(key: String) {
        eventChannel.trySendBlocking(OnCategoryClick(key))
    }

    fun onSearch() {
        eventChannel.trySendBlocking(LoadMore(1))
    }

    fun onTextChange(text: String) {
        eventChannel.trySendBlocking(OnTextChange(text))
        // Every keystroke also goes to the conflated channel, so only the latest text waits for
        // the debounce.
        debounceChannel.trySendBlocking(text)
    }

    fun onViewAllClick() {
        eventChannel.trySendBlocking(LoadMore(1))
    }

    fun scrollInProgress(inProgress: Boolean) {
        eventChannel.trySendBlocking(ScrollInProgress(inProgress))
    }

    internal fun hasSortScrollIndicatorItemOnFirstPosition(currentList: List<BaseAdapterItem>): Boolean {
        // An empty list gives false.
        return currentList.isNotEmpty() && currentList[0] is Spacer
    }

    internal fun hasSortFilterItemOnFirstPosition(currentList: List<BaseAdapterItem>): Boolean {
        // A lastIndex of at least 1 means the list has two or more items before index 1 is read.
        return currentList.lastIndex >= 1 && currentList[1] is SortFilterData
    }

    companion object {
        private const val KEY_QUERY = "q"
        private const val KEY_CURRENT_PAGE = "currentPage"
        private const val KEY_PAGE_SIZE = "pageSize"
        private const val KEY_ORDER = "order"
        private const val KEY_SORT = "sort"
        /**
         * Minimum query length before LoadMore sends a search.
         */
        private const val KEYWORD_THRESHOLD = 3

        private const val PAGE_SIZE_TYPE = "50"
        private const val DEFAULT_ORDER = "position"
        private const val DEFAULT_SORT = "desc"

        private const val INIT_LOADING_PAGE = 0
        private const val KEY_LOADER_ITEM = "KEY_LOADER_ITEM"
    }

}
