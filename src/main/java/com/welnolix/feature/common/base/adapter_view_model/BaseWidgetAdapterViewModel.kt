/*
 * Builds the widget list for CMS-driven screens and handles the clicks those widgets raise.
 * getProductsRequests reads the CMS content tree and produces one product request per product or
 * main-deal widget. Once those results come back as WidgetsProducts, createHomeWidgets walks the
 * same tree again and appends banners, image columns, product sliders and main-deal cards to a
 * caller-owned list, matching products to widgets by widget id. UI callbacks push events into
 * eventChannel, and bindEvents turns each event into a flow of effects or states. reduce then
 * applies item-level changes to viewState, whose item list is also what every key-based lookup
 * here searches.
 */
package com.welnolix.feature.common.base.adapter_view_model

import android.net.Uri
import android.os.Bundle

import com.welnolix.arthas.view_model.ErrorState
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.extensions.toImmutableList
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.adapter.setBuyButtonState
import com.welnolix.compose.animated_buy_button.AnimatedButtonClickData
import com.welnolix.compose.banners.BannerData
import com.welnolix.compose.banners.BannerItem
import com.welnolix.compose.column.ColumnData
import com.welnolix.compose.column.ColumnDataType
import com.welnolix.compose.column.ColumnItem
import com.welnolix.compose.main_deal.MainDealData
import com.welnolix.compose.main_deal.components.BuyButtonState
import com.welnolix.compose.main_deal.components.MediaData
import com.welnolix.compose.navigation_widget.NavigationWidgetClick
import com.welnolix.compose.need_help.ContactBottomSheetData
import com.welnolix.compose.product_slider.Header
import com.welnolix.compose.product_slider.ProductSliderData
import com.welnolix.compose.single_product.ProductDealWidgetClick
import com.welnolix.compose.single_product.SingleProductData
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBottomSheetData
import com.welnolix.compose.snack.ShowSnack
import com.welnolix.compose.sort.SortDataBottomSheet
import com.welnolix.compose.sort.SortItem
import com.welnolix.feature.common.build_configs.BuildConfigs
import com.welnolix.feature.common.managers.Action
import com.welnolix.feature.common.managers.CartEvent
import com.welnolix.feature.common.utils.getStockThreshold
import com.welnolix.feature.common.utils.toMainDealItem
import com.welnolix.feature.common.utils.toProductItem
import com.welnolix.interactors.home.CategoryRequest
import com.welnolix.interactors.home.HomeRequests
import com.welnolix.interactors.home.MainProductsRequests
import com.welnolix.interactors.home.ProductsRequests
import com.welnolix.interactors.home.WidgetsProducts
import com.welnolix.interactors.notify_me.NotifyMeInteractor
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.models.category.Category
import com.welnolix.models.category.Item
import com.welnolix.models.cms.Content
import com.welnolix.models.cms.Data
import com.peltatro.unbdx_analytics.Unbdx

import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

import org.koin.core.component.inject

/**
 * Generic base for screens whose view state is an AdapterViewState item list. It adds CMS widget
 * building, add-to-cart handling and event routing on top of the animated buy-button behaviour it
 * inherits.
 */
abstract class BaseWidgetAdapterViewModel<VS : AdapterViewState>(
    bundle: Bundle,
) : BaseAnimatedBuyNowButtonViewModel<VS>(bundle) {

    /**
     * Each dependency is resolved through Koin's inject delegate on first access, not at
     * construction.
     */
    val notifyMeInteractor by inject<NotifyMeInteractor>()
    val buildConfig by inject<BuildConfigs>()
    /**
     * Supplies the stored locale for createUri and the stock threshold passed to every product and
     * main-deal mapper.
     */
    val sharedPrefsInteractor by inject<SharedPrefsInteractor>()

    /**
     * Stored locale "ar" gives "ar" and any other stored value gives "en". For example, with a
     * non-"ar" locale, baseUrl "h/LANGUAGE_STUB/rest/x" and url "/p/" become "h/en/p/x". Both
     * replacements act on every occurrence. If "/rest/" is absent, url is not inserted at all.
     */
    internal fun createUri(url: String, baseUrl: String): Uri {
        // Uses "ar" when no locale has been stored yet.
        val locale = sharedPrefsInteractor.getString("EXTRA_LOCALE", "ar")

        // Fill the language placeholder of the base url with the stored locale
        val firstPart = if (locale == "ar") {
            baseUrl.replace("LANGUAGE_STUB", "ar")
        } else {
            baseUrl.replace("LANGUAGE_STUB", "en")
        }

        // Swap the "/rest/" segment for the requested path
        val result = firstPart.replace("/rest/", url)

        return Uri.parse(result)
    }

    /**
     * Each handled event becomes a cold flow, so its effect runs only when the returned flow is
     * collected, and whatever it emits goes to that collector. Events with no branch here go to
     * the parent class, including OnButtonClick, OnSortApplyClick and OnAnimatedButtonClick.
     */
    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        return when (event) {
            is ShowSnackMessage -> flow { showSnackEffect(event) }
            is OnMainProductOptionClick -> flow { mainDealOptionsEffect(event) }
            is OnConfigurableProductClick -> flow { configurableProductEffect(event) }
            is OnNeedHelpClick -> flow { needHelpEffect(event) }
            is OnItemClick -> flow { ItemClickEffect(this@BaseWidgetAdapterViewModel, event)(this) }
            is CategoryNavigationClick -> flow { CategoryNavigationEffect(this@BaseWidgetAdapterViewModel, event)(this) }
            is AddToCart -> flow { handleAddToCart(event) }
            is OnNotifyMe -> flow { BindEventsEffect(this@BaseWidgetAdapterViewModel, event)(this) }
            is OnSortClick -> flow { sortBottomSheetEffect(event, this@BaseWidgetAdapterViewModel) }
            is OnGalleryClick -> flow { galleryVideoEffect(event) }
            else -> super.bindEvents(event)
        }
    }

    /**
     * Depth-first search that checks a node before its children and returns the first name whose
     * id matches. It returns null for an empty list or when no node at any depth has that id.
     */
    private fun findCategoryNameById(id: Int, categories: List<Category>): String? {
        for (category in categories) {
            if (category.id == id) return category.name
            val found = findCategoryNameById(id, category.childrenData)
            if (found != null) return found
        }
        return null
    }

    /**
     * Scans the current items and returns the index of the first key match, or -1. The result is
     * the same as findPositionByKey.
     */
    fun getItemPositionByKey(key: String): Int {
        viewState.value.state.items.forEachIndexed { index, item ->
            if (item.key == key)
                return index
        }
        return -1
    }

    /**
     * For a slider, the title comes from the inner product whose key equals event.sliderKey, with
     * "" if none matches. The two deal types read their single product directly. Any other item
     * type gives "".
     */
    internal fun getTitle(
        item: BaseAdapterItem,
        event: ProductDealWidgetClick,
    ): String? {
        return if (item is ProductSliderData)
            item.list.firstOrNull { it.key == event.sliderKey }?.title ?: ""
        else if (item is MainDealData) item.item.productItem.title
        else if (item is SingleProductData) item.item.title
        else ""
    }

    /**
     * Follows the same item-type dispatch as getTitle, falling back to 0 when the slider has no
     * inner product with that key or the item type is unknown.
     */
    private fun getQuantity(
        item: BaseAdapterItem,
        event: ProductDealWidgetClick,
    ): Int {
        return if (item is ProductSliderData)
            item.list.firstOrNull { it.key == event.sliderKey }?.quantity ?: 0
        else if (item is MainDealData) item.item.productItem.quantity
        else if (item is SingleProductData) item.item.quantity
        else 0
    }

    /**
     * The item is looked up by key and the handler returns without emitting anything if it is
     * gone. Otherwise it emits a Loading buy-button state and logs the click when on the search
     * screen. It then runs the add-to-cart request and, on success or on error, resets the button
     * to NoOp.
     */
    private suspend fun FlowCollector<StateOrEffect>.handleAddToCart(event: AddToCart) {
        val clickData = event.clickData
        // sku, quantity and analytics data are taken from this snapshot before the request starts,
        // so later list changes do not alter what is sent.
        val item = viewState.value.state.items.find { it.key == clickData.key } ?: return
        val sku = getSku(item, clickData)
        val quantity = getQuantity(item, clickData)
        val analyticsProductData = getAnalyticsProductData(item, clickData)
        // The Loading state is emitted before the request so the button shows progress while it
        // runs. reduce applies it at the index findPositionByKey returns.
        emit(
            BaseAdapterItemState(
                findPositionByKey(clickData.key),
                item.setBuyButtonState(item, clickData, BuyButtonState.Loading)
            )
        )

        with(clickData) {
            // Only the "SearchScreen" route logs a product click; every other route skips this
            // logging.
            when(MVI.currentScreenRoute) {
                "SearchScreen" -> {
                    Unbdx.logSearchProductClick(sku)
                }
            }
        }

        // skipLoader is true, so the only progress shown is the per-item button state set above.
        // Both callbacks look the item up again by key because the list may have changed during
        // the request, and they emit nothing if it has been removed.
        handleRequest(
            request = { AddToCartFlow(this@BaseWidgetAdapterViewModel, sku, quantity)() },
            onSuccess = { data ->
                cartManager.updateSingleItem(CartEvent.Add, data!!.sku, data.itemId, data)
                logAnalytics {
                    // Uses the analytics data captured before the request, not the item as it
                    // stands now.
                    AddToCartAnalytics(analyticsProductData, this@BaseWidgetAdapterViewModel)()
                }
                viewState.value.state.items.find { it.key == clickData.key }?.let {
                    // Sets the button back to NoOp before the cart count is updated.
                    emit(
                        BaseAdapterItemState(
                            findPositionByKey(clickData.key),
                            it.setBuyButtonState(it, clickData, BuyButtonState.NoOp)
                        )
                    )
                }
                cartManager.updateCartNumber(Action.AddToCart)
            },
            onError = { error ->
                viewState.value.state.items.find { it.key == clickData.key }?.let {
                    // The button is restored before the error snack is shown, so a failed request
                    // never leaves it stuck in Loading.
                    emit(
                        BaseAdapterItemState(
                            findPositionByKey(clickData.key),
                            it.setBuyButtonState(it, clickData, BuyButtonState.NoOp)
                        )
                    )
                }
                error.snack()
            },
            skipLoader = true
        )
    }

    /**
     * This and the callbacks below only translate UI input into events. trySendBlocking blocks the
     * calling thread while the channel is full and returns without sending if the channel is
     * closed.
     */
    open fun onButtonClick(key: String) {
        eventChannel.trySendBlocking(OnButtonClick(key))
    }

    open fun onNeedHelpClick(data: ContactBottomSheetData) {
        eventChannel.trySendBlocking(OnNeedHelpClick(data))
    }

    open fun onConfigurableProductClick(data: ConfigurableProductBottomSheetData) {
        eventChannel.trySendBlocking(OnConfigurableProductClick(data))
    }

    open fun onItemClick(data: ProductDealWidgetClick) {
        eventChannel.trySendBlocking(OnItemClick(data))
    }

    /**
     * payload is ignored. data must be a ProductDealWidgetClick, and the result is the same
     * AddToCart event that onAddToCart sends.
     */
    open fun onBottomSheetSaveAction(payload: Any, data: Any) {
        val clickData = (data as ProductDealWidgetClick)
        eventChannel.trySendBlocking(AddToCart(clickData))
    }

    open fun onNotifyMe(data: ProductDealWidgetClick) {
        eventChannel.trySendBlocking(OnNotifyMe(data))
    }

    open fun onAddToCart(data: ProductDealWidgetClick) {
        eventChannel.trySendBlocking(AddToCart(data))
    }

    /**
     * Unlike the other callbacks, this one is final, so subclasses cannot change how a sort apply
     * is sent.
     */
    fun onSortApplyClick(data: SortItem, list: List<SortItem>) {
        eventChannel.trySendBlocking(OnSortApplyClick(data, list))
    }

    open fun onSortClick(sortData: SortDataBottomSheet) {
        eventChannel.trySendBlocking(OnSortClick(sortData))
    }

    open fun onGalleryClick(data: MediaData) {
        eventChannel.trySendBlocking(OnGalleryClick(data))
    }

    open fun onHeaderClick(data: NavigationWidgetClick) {
        eventChannel.trySendBlocking(CategoryNavigationClick(data))
    }

    open fun showSnack(data: ShowSnack) {
        eventChannel.trySendBlocking(ShowSnackMessage(data))
    }

    open fun onMainProductOptionClick(data: Item) {
        eventChannel.trySendBlocking(OnMainProductOptionClick(data))
    }

    open fun animatedButtonClick(event: AnimatedButtonClickData) {
        eventChannel.trySendBlocking(OnAnimatedButtonClick(event))
    }

    /**
     * Returns -1 when no item has the key.
     */
    internal fun findPositionByKey(key: String): Int {
        val items = viewState.value.state.items
        return items.indexOfFirst { it.key == key }
    }

    /**
     * BaseAdapterItemState edits a copy of the current list at state.position. Add inserts and
     * shifts later items, Update replaces, and any other action removes. For [A,B,C] at position
     * 1: Add X gives [A,X,B,C], Update with B' gives [A,B',C], and removal gives [A,C]. SortState
     * replaces the whole list, clears the error state and turns off loading.
     */
    override fun reduce(
        viewState: ViewState<VS>,
        state: State,
    ): ViewState<VS> {
        return when (state) {
            is BaseAdapterItemState -> {
                // Working on a copy leaves the list held by the previous view state unchanged.
                val updatedItems = viewState.state.items.toMutableList()
                when (state.action) {
                    is BaseAdapterAction.Add -> {
                        updatedItems.add(state.position, state.sliderPosition)
                    }

                    is BaseAdapterAction.Update -> {
                        updatedItems.removeAt(state.position)
                        // re- add the source item again
                        updatedItems.add(state.position, state.sliderPosition)
                    }

                    else -> {
                        updatedItems.removeAt(state.position)
                    }
                }

                // viewStateCopy lets each subclass build its own VS around the new list.
                val adapterViewState = viewStateCopy(updatedItems.toImmutableList())
                viewState.copy(
                    state = adapterViewState
                )
            }

            is SortState -> {
                val adapterViewState = viewStateCopy(state.items)
                viewState.copy(
                    state = adapterViewState,
                    errorState = ErrorState(),
                    isLoading = false,
                )
            }

            else -> super.reduce(viewState, state)
        }
    }

    // First non-empty list wins: mobile, then background, then default image
    private fun getImage(data: Data): String {
        // If every list is null or empty, the result is "" instead of an index error.
        val item = data.mobileImage?.takeIf { it.isNotEmpty() }
            ?: data.backgroundImage?.takeIf { it.isNotEmpty() }
            ?: data.image?.takeIf { it.isNotEmpty() }
            ?: return ""

        // Only the first image of the chosen list is used; any further entries are ignored.
        return item[0].url
    }

    /**
     * Only children named "row" are read, and only their widgets whose displayOn is "mobile-only"
     * or "web-and-mobile". Items are appended to currentList in content order. The list is changed
     * in place and nothing is returned, so the caller must publish it afterwards.
     */
    fun createHomeWidgets(
        content: Content,
        category: Category?,
        products: List<WidgetsProducts>,
        currentList: MutableList<BaseAdapterItem>,
    ) {
        // i is the row index, which is used only in banner keys.
        content.children.forEachIndexed { i, item ->
            if (item.name == "row") {
                item.children.forEach {
                    // The try wraps each widget, so a failure drops only that widget and the loop
                    // moves on to the next one.
                    try {
                        if (it.data.displayOn == "mobile-only" || it.data.displayOn == "web-and-mobile") {
                            when (it.name) {
                                "slider" -> {
                                    // Only "slide" children count; a slider with none of them adds
                                    // no banner.
                                    val slideList = it.children.filter { children -> children.name == "slide" }
                                    if (slideList.isNotEmpty()) {
                                        // The row index is part of the key. For row 2, the key is
                                        // "TYPE_BANNER_WIDGET2" followed by the widget id.
                                        val key = "TYPE_BANNER_WIDGET" + i + it.id
                                        val items = slideList.map { children ->
                                            val image = getImage(children.data)
                                            val action = children.data.linkUrl
                                            BannerItem(children.id, imageUrl = image, payload = action)
                                        }
                                        // A banner fills all 4 columns of the line at a fixed 1.5
                                        // aspect ratio.
                                        currentList.add(
                                            BannerData(
                                                key = key, list = items, aspectRatio = 1.5F,
                                                span = 4, maxCurrentLineSpan = 4
                                            )
                                        )
                                    }
                                }

                                "column-group" -> {
                                    // Only images nested under column-line and then column are
                                    // read. Each image becomes its own ColumnData spanning 2 of 4
                                    // columns, so two square images fit on a line.
                                    it.children.forEach { columnLine ->
                                        if (columnLine.name == "column-line") {
                                            columnLine.children.forEach { column ->
                                                if (column.name == "column") {
                                                    column.children.forEach { image ->
                                                        if (image.name == "image") {
                                                            currentList.add(
                                                                ColumnData(
                                                                    key = it.id + image.id,
                                                                    data = ColumnItem(
                                                                        key = image.id,
                                                                        item = ColumnDataType.Image(
                                                                            getImage(image.data)
                                                                        ),
                                                                        payload = image.data.linkUrl,
                                                                    ),
                                                                    maxCurrentLineSpan = 4,
                                                                    span = 2,
                                                                    aspectRatio = 1.0f
                                                                )
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                "products" -> {
                                    // Products are matched to this widget by widget id, and the
                                    // first match wins; the list comes from requests built by
                                    // getProductsRequests.
                                    val widgetProducts =
                                        products.firstOrNull { product ->
                                            product.widgetId == it.id
                                        }?.products

                                    // A widget whose products are missing or empty adds nothing.
                                    if (widgetProducts?.isNotEmpty() == true) {
                                        // Each product's key appends its sku and updatedAt to the
                                        // widget key. A change to updatedAt therefore produces a
                                        // new key for the same product.
                                        val key = "TYPE_PRODUCT_DEAL_COLLECTION_WIDGET" + it.id
                                        val items = widgetProducts.map { product ->
                                            product.toProductItem(
                                                key = key + product.sku + product.updatedAt,
                                                resources = resources,
                                                sharedPrefsInteractor.getStockThreshold(),
                                                cartManager = cartManager
                                            )
                                        }

                                        // Only the first-level children of category and their
                                        // subtrees are searched, not category itself. toInt throws
                                        // on non-numeric text, and the per-widget catch then drops
                                        // this slider.
                                        val categoryName = it.data.categoryIds?.takeIf { ids -> ids.isNotEmpty() }?.let { id ->
                                            findCategoryNameById(
                                                id.toInt(),
                                                category?.childrenData ?: emptyList()
                                            )
                                        }

                                        // A "see all" header appears only for category-based
                                        // widgets whose category name was found; otherwise the
                                        // slider has no header.
                                        val header = if (it.data.conditionOption == "category_ids"
                                            && categoryName != null
                                        ) {
                                            Header(
                                                label = categoryName,
                                                buttonText = resources.getString(com.welnolix.compose.R.string.see_all),
                                                categoryId = it.data.categoryIds?.toInt() ?: -1,
                                            )
                                        } else null

                                        // The slider is full width and shows timer, quantity and
                                        // buy button on every card.
                                        val productData = ProductSliderData(
                                            key = key,
                                            header = header,
                                            list = items.toMutableList(),
                                            isTimerVisible = true,
                                            isQuantityVisible = true,
                                            isBuyButtonVisible = true,
                                            maxCurrentLineSpan = 4,
                                            span = 4,
                                        )
                                        currentList.add(productData)
                                        // Analytics are logged only for sliders that were actually
                                        // added.
                                        logAnalytics { HomeWidgetsAnalyticsEffect(this@BaseWidgetAdapterViewModel, productData, items)() }
                                    }
                                }

                                "welnolix_main_deal" -> {
                                    // Main deals use the same widget-id match as product sliders.
                                    val widgetProducts =
                                        products.firstOrNull { product ->
                                            product.widgetId == it.id
                                        }?.products

                                    if (widgetProducts?.isNotEmpty() == true) {
                                        // Only the first returned product is shown. An empty CMS
                                        // title is replaced by the main_deal string resource.
                                        val productItem = widgetProducts[0].toMainDealItem(
                                            key = "TYPE_MAIN_DEAL_WIDGET" + widgetProducts[0].sku + widgetProducts[0].updatedAt,
                                            resources = resources,
                                            sharedPrefsInteractor.getStockThreshold(),
                                            title = it.data.title
                                                .ifEmpty { resources.getString(com.welnolix.compose.R.string.main_deal) },
                                            cartManager
                                        )

                                        // This key is built the same way as the product item key,
                                        // from the sku and updatedAt of the first product.
                                        val mainDealData = MainDealData(
                                            key = "TYPE_MAIN_DEAL_WIDGET" + widgetProducts[0].sku + widgetProducts[0].updatedAt,
                                            item = productItem,
                                            isTimerVisible = true,
                                            isBuyButtonVisible = true,
                                            isQuantityVisible = true,
                                            maxCurrentLineSpan = 4,
                                            span = 4,
                                        )

                                        currentList.add(mainDealData)
                                        logAnalytics { ProductAnalyticsEffect(this@BaseWidgetAdapterViewModel, productItem)() }

                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // The error is only printed. The widget is left out, and whatever it added
                        // before failing stays in currentList.
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Applies the same row and displayOn filter as createHomeWidgets, so widget ids line up with
     * the later product lookup. Each request sets exactly one of productRequest, categoryRequest
     * or mainProductRequest. Unlike createHomeWidgets, there is no per-widget catch here, so a
     * non-numeric count or category id throws out of the whole call.
     */
    fun getProductsRequests(
        content: Content,
    ): List<HomeRequests> {
        val list = mutableListOf<HomeRequests>()
        content.children.forEach { contentItem ->
            if (contentItem.name == "row") {
                contentItem.children.forEach {
                    if (it.data.displayOn == "mobile-only" || it.data.displayOn == "web-and-mobile") {
                        when (it.name) {
                            "products" -> {
                                if (it.data.conditionOption == "sku") {
                                    // Splits only on comma followed by a space. "A, B,C" gives
                                    // ["A","B,C"].
                                    val skus = it.data.sku?.split(", ") ?: emptyList()
                                    // When no product count is set, the page size falls back to
                                    // the number of skus.
                                    if (skus.isNotEmpty())
                                        list.add(
                                            HomeRequests(
                                                widgetId = it.id,
                                                productRequest = ProductsRequests(
                                                    skus = skus,
                                                    pageSize = it.data.carouselProductsCount?.toInt() ?: skus.size,
                                                    sort = it.data.sortOrder ?: ""
                                                ),
                                                categoryRequest = null,
                                                mainProductRequest = null
                                            )
                                        )
                                } else if (it.data.conditionOption == "category_ids" && it.data.categoryIds.isNullOrEmpty().not() && it.data.carouselProductsCount.isNullOrEmpty().not()) {
                                    // This branch is reached only when both the category id and
                                    // the product count are non-empty, which is why the two !!
                                    // conversions below find values.
                                    list.add(
                                        HomeRequests(
                                            widgetId = it.id,
                                            productRequest = null,
                                            categoryRequest = CategoryRequest(
                                                categoryId = it.data.categoryIds?.toInt()!!,
                                                pageSize = it.data.carouselProductsCount?.toInt()!!,
                                                sort = it.data.sortOrder ?: ""
                                            ),
                                            mainProductRequest = null
                                        )
                                    )
                                }
                            }

                            "welnolix_main_deal" -> {
                                // A sku-based request is added for every main-deal widget,
                                // whatever its fields hold, with productSku preferred over sku and
                                // a page size of 1.
                                val sku = it.data.productSku ?: it.data.sku ?: ""
                                list.add(
                                    HomeRequests(
                                        widgetId = it.id,
                                        productRequest = null,
                                        categoryRequest = null,
                                        mainProductRequest = MainProductsRequests(
                                            skus = listOf(sku),
                                            pageSize = 1,
                                            sort = it.data.sortOrder ?: ""
                                        )
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
        // Requests are returned in content order, one for each products widget that meets its
        // condition and one for each main-deal widget.
        return list
    }
}
