/*
 * Builds the home screen's widget list and then pages through the full product catalogue beneath
 * it. Construction queues InitData, bindEvents turns each queued event into a flow of states, and
 * reduce folds PullToRefreshState and WidgetList into HomeViewState. InitData fetches the home
 * content JSON, the categories and the widget products together, builds the fixed items, and then
 * queues LoadMore(1). Each LoadMore appends a loader, fetches one page, and swaps the loader for
 * product cards. Scroll calls loadMore, which queues the next page only while nothing is loading
 * and fewer cards are shown than the reported total.
 */
package com.peltatro.home.home

import android.os.Bundle
import androidx.compose.ui.unit.dp
import com.google.gson.Gson
import com.welnolix.arthas.view_model.ErrorState
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.InitData
import com.welnolix.arthas.view_model.LifecycleEvent
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.common.clipboard_manager.ClipBoardManager
import com.welnolix.compose.R
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.adapter.Spacer
import com.welnolix.compose.loader.LoaderItem
import com.welnolix.compose.navigation_widget.NavigationWidgetData
import com.welnolix.compose.navigation_widget.NavigationWidgetItem
import com.welnolix.compose.need_help.getNeedHelpData
import com.welnolix.compose.section_title.SectionTitleData
import com.welnolix.compose.single_product.ProductDealWidgetClick
import com.welnolix.compose.single_product.SingleProductData
import com.welnolix.feature.common.base.adapter_view_model.AddToCart
import com.welnolix.feature.common.base.adapter_view_model.BaseWidgetAdapterViewModel
import com.welnolix.feature.common.base.adapter_view_model.logAnalytics
import com.welnolix.feature.common.managers.toAnalyticsBundleData
import com.welnolix.feature.common.utils.getStockThreshold
import com.welnolix.feature.common.utils.toProductItem
import com.welnolix.interactors.category.CategoryInteractor
import com.welnolix.interactors.home.HomeInteractor
import com.welnolix.models.cms.Content
import com.welnolix.interactors.home.WidgetsProducts
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * flatMapConcat in the InitData chain is a kotlinx.coroutines FlowPreview API, so the class opts
 * in.
 */
@FlowPreview
class HomeVM(
    screenBundle: Bundle,
    val interactor: HomeInteractor,
    val categoryInteractor: CategoryInteractor,
    val clipBoardManager: ClipBoardManager,
    val gson: Gson,
) :
    BaseWidgetAdapterViewModel<HomeViewState>(screenBundle) {


    /**
     * Separate guard for paging, independent of viewState.isLoading: set when a page request
     * starts and cleared on success or failure, so a LoadMore arriving while a page is in flight
     * emits nothing.
     */
    var isLoading = false
    /**
     * Product total from the last page response. It stays 0 until the first page arrives, so
     * loadMore queues nothing before then.
     */
    var totalCount = 0

    init {
        // Starts the first load as soon as the view model exists, without waiting for a UI call.
        eventChannel.trySendBlocking(InitData)
    }

    private val INFINITE_SCROLL_CATEGORY_ID = 2


    /**
     * Replaces only the item list and keeps every other HomeViewState field.
     */
    override fun viewStateCopy(item: List<BaseAdapterItem>) =
        viewState.value.state.copy(items = item)


    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        return when (event) {
            is LifecycleEvent -> {
                flow {
                    // The collector is passed in so updateQuantityChanges can emit its own states.
                    updateQuantityChanges(event, this)
                }
            }
            is InitData -> {
                // Runs when the event is bound, so the cart badge refreshes even when the flow
                // below returns early.
                cartManager.updateCartNumber()
                flow {
                    if(viewState.value.isLoading)return@flow

                    // True followed at once by false shows and then hides the pull-to-refresh
                    // indicator before the request starts.
                    emit(PullToRefreshState(true))
                    emit(PullToRefreshState(false))

                    handleRequest({
                        // getHomeData and getCategories are called while the request is built; the
                        // !! throws if either returns null, and so does a null home result inside
                        // map.
                        combine(
                            flowOf(interactor.getHomeData())
                                .map {
                                    gson.fromJson(it!!.contentJson, Content::class.java)
                                },
                            categoryInteractor.getCategories()!!
                        ) { a, b ->
                            Pair(a, b)
                        }.flatMapConcat {
                            // When the content names no products, the products call is skipped and
                            // an empty list keeps the Triple's third slot filled.
                            val ids = getProductsRequests(it.first)
                            if (ids.isEmpty()) {
                                flowOf(Triple(it.first, it.second, emptyList<WidgetsProducts>()))
                            } else {
                                interactor.getProducts(ids)!!.map { items ->
                                    Triple(it.first, it.second, items)
                                }
                            }
                        }
                    }, {
                        // Items are added in this order: spacer, category navigation, home
                        // widgets, help block, section title. Product pages are appended after
                        // them by LoadMore.
                        val items = mutableListOf<BaseAdapterItem>()
                        // Inactive categories are removed first. When the result or its children
                        // is null or empty, no navigation widget is added.
                        val categories = categoryInteractor.removeInactiveCategories(it.second)
                        items.add(Spacer("TYPE_SPACER", 4, 4, 0.1f.dp))
                        categories?.childrenData?.let { items3 ->
                            if (items3.isNotEmpty()) {

                                // A category with no image gets an empty URL string instead of
                                // null.
                                val categoryItems =
                                    items3.map { category ->
                                        NavigationWidgetItem(
                                            id = category.id,
                                            imageUrl = category.categoryImage ?: "",
                                            label = category.name,
                                            payload = Unit
                                        )
                                    }
                                items.add(
                                    NavigationWidgetData(
                                        "TYPE_NAVIGATION_WIDGET0",
                                        0,
                                        null,
                                        categoryItems,
                                        true,
                                        1.0f,
                                        4,
                                        4
                                    )
                                )
                            }
                        }

                        // Appends the CMS widgets to items in place, after the navigation widget.
                        createHomeWidgets(it.first, it.second, it.third, items)


                        // Its span is forced to 4, the same value the spacer and section title
                        // use, so it fills a whole row.
                        items.add(getNeedHelpData(resources).copy(span = 4, maxCurrentLineSpan = 4))
                        items.add(
                            SectionTitleData(
                                "TYPE_SECTION_TITLE",
                                resources.getString(R.string.browse_all_products), "",
                                8.dp, 4, 4
                            )
                        )

                        // The empty emission first clears any earlier items on refresh. Both
                        // emissions reset loadingPage to 0 before page 1 is queued.
                        emit(WidgetList(arrayListOf(), 0))
                        emit(WidgetList(items, 0))
                        eventChannel.trySendBlocking(LoadMore(1))

                    }, { t -> t.layout() })


                }
            }
            is LoadMore -> {
                flow {
                    if (isLoading) return@flow
                    isLoading = true

                    // Copies the current items so the loader can be appended without changing the
                    // list held in state.
                    val items = viewState.value.state.items.toMutableList()
                    // The time suffix gives every loader its own key.
                    items.add(LoaderItem("KEY_LOADER_ITEM" + System.currentTimeMillis(), 4, 4))
                    emit(WidgetList(items, viewState.value.state.loadingPage))
                    handleRequest(
                        {
                            flowOf(
                                categoryInteractor.getAllProducts(event.loadingPage)!!
                            )
                        },
                        {
                            totalCount = it.totalCount

                            // The list is read again when the response arrives, and the loader is
                            // dropped before the new cards are added.
                            val oldList = viewState.value.state.items.filter { item ->
                                item !is LoaderItem
                            }.toMutableList()
                            // The key joins the sku, the type name, the card's absolute position
                            // and updatedAt. For example, with 20 cards already shown, the third
                            // new item gets position 22, so a repeated SKU or an updated item
                            // still gets a distinct key.
                            val list = it.items.mapIndexed { index, item ->
                                val key =
                                    item.sku + "TYPE_SINGLE_PRODUCT_DEAL_WIDGET" + (oldList.size + index) + item.updatedAt
                                // Cards get 2 where the full-width items here get 4.
                                SingleProductData(
                                    key,
                                    item.toProductItem(
                                        key,
                                        resources,
                                        sharedPrefsInteractor.getStockThreshold(),
                                        cartManager = cartManager
                                    ),
                                    true,
                                    true,
                                    true,
                                    2,
                                    4
                                )
                            }

                            logAnalytics {
                                // Logs the page under the bundle's EXTRA_ID, which is -1 when
                                // absent, and its EXTRA_TITLE.
                                analyticsManager.logViewItemList( screenBundle.getInt("EXTRA_ID", -1).toString(),screenBundle.getString(
                                    "EXTRA_TITLE", ""
                                ), list.map { data -> data.item.toAnalyticsBundleData(resources) })
                            }
                            oldList.addAll(list)

                            // Stores the page number the response reports; loadMore requests that
                            // page plus one.
                            emit(WidgetList(oldList, it.searchCriteria.currentPage))
                            isLoading = false
                        },
                        {
                            // On failure the guard is cleared, the loader is removed, and the page
                            // is left unchanged, so the next scroll can retry the same page.
                            isLoading = false
                            WidgetList(
                                viewState.value.state.items.filter { item ->
                                    item !is LoaderItem
                                }.toMutableList(),
                                viewState.value.state.loadingPage
                            )
                        },
                        event.loadingPage != 1
                    )
                }
            }
            is OnToolbarClick -> {
                flow {
                    // Emits no state; it only triggers the search action.
                    onSearchClick()
                }
            }
            else -> {
                // Events not handled here, such as AddToCart, are left to the base class.
                super.bindEvents(event)
            }
        }
    }

    fun loadMore() {
        val items = viewState.value.state.items
        val productsCount = items.filterIsInstance<SingleProductData>().size
        // For example, with totalCount 45, 40 cards on screen and loadingPage 2, this queues
        // LoadMore(3). With 45 cards on screen, nothing is queued.
        if (!viewState.value.isLoading && !isLoading && productsCount < totalCount)
            eventChannel.trySendBlocking(LoadMore(viewState.value.state.loadingPage + 1))
    }

    override fun onAddToCart(data: ProductDealWidgetClick) {
        // Cart adds go through the event channel, where the base bindEvents handles them.
        eventChannel.trySendBlocking(AddToCart(data))
    }

    override suspend fun onRefresh() {
        // A refresh reruns InitData, which rebuilds every item and restarts paging at page 1.
        eventChannel.trySendBlocking(InitData)
    }


    fun onToolbarClick() {
        eventChannel.trySendBlocking(OnToolbarClick)
    }


    override fun reduce(
        viewState: ViewState<HomeViewState>,
        state: State
    ): ViewState<HomeViewState> {
        return when (state) {
            is PullToRefreshState -> viewState.copy(state = viewState.state.copy(isPullToRefreshVisible = state.isLoading))
            is WidgetList -> {
                // A list update also clears the loading flag and any error, so a page result hides
                // an earlier error screen.
                viewState.copy(
                    state = viewState.state.copy(
                        items = state.list,
                        loadingPage = state.loadingPage,
                    ),
                    isLoading = false,
                    errorState = ErrorState()
                )
            }
            else -> super.reduce(viewState, state)
        }
    }

    /**
     * The screen starts empty with the pull indicator hidden, and toolbar clicks are routed to
     * onToolbarClick.
     */
    override fun setInitialState(): ViewState<HomeViewState> = ViewState(
        state = HomeViewState(arrayListOf(), 4, onToolbarClick = ::onToolbarClick, isPullToRefreshVisible = false),
        toolbarHeight = 64.dp
    )
}
