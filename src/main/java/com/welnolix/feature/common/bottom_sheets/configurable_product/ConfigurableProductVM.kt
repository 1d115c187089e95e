/*
 * Drives a bottom sheet that shows one product with its options, price, quantity and stock hint,
 * and builds that content as a list of adapter items. Construction queues InitData, and bindEvents
 * answers it by loading the product and, for type "configurable", its configurations. It then
 * emits BuyButtonState and a WidgetList, which reduce folds into the view state. When the bundle
 * carries UpdateData, the prices, option widget and stock hint are rebuilt from the options that
 * data preselects, and each option value is marked enabled or dropped. The statusType flow held in
 * the view state is handed to every mapper that builds a widget.
 */
package com.welnolix.feature.common.bottom_sheets.configurable_product

import android.os.Bundle
import com.welnolix.arthas.view_model.ErrorState
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.InitData
import com.welnolix.arthas.view_model.OnBackPress
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.main_deal.bottom_sheets.layout.BaseBottomSheetData
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.item_left.SingleDealItemsLeftItem
import com.welnolix.compose.single_deal.prices.SingleDealPricesItem
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBundleData
import com.welnolix.compose.single_product.bottom_sheets.UpdateData
import com.welnolix.compose.single_product_widget.ConfigurableItem
import com.welnolix.compose.single_product_widget.ConfigurableOptionValue
import com.welnolix.compose.toolbar.BASE_TOOLBAR_HEIGHT
import com.welnolix.extensions.flowDiffer
import com.welnolix.feature.common.base.adapter_view_model.BaseConfigurableProductsViewModel
import com.welnolix.feature.common.base.adapter_view_model.helpers.getSelectedProducts
import com.welnolix.feature.common.utils.getStockThreshold
import com.welnolix.feature.common.utils.getTimer
import com.welnolix.feature.common.utils.mappers.createItemsLeftLabel
import com.welnolix.feature.common.utils.mappers.getDisplayOldPrice
import com.welnolix.feature.common.utils.mappers.getDisplayPrice
import com.welnolix.feature.common.utils.mappers.toConfigurableItem
import com.welnolix.feature.common.utils.mappers.toConfigurableWidgetItem
import com.welnolix.feature.common.utils.mappers.toSingleDealItemsLeftItem
import com.welnolix.feature.common.utils.toSingleDealPricesItem
import com.welnolix.feature.common.utils.toSingleDealQuantityItem
import com.welnolix.interactors.product.ProductInteractor
import com.welnolix.models.category.ConfigurableProduct
import com.welnolix.models.category.Item
import com.welnolix.models.settings.AppSettings
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Reads the EXTRA_DATA entry of screenBundle in both setInitialState and bindEvents, so the bundle
 * must hold a BaseBottomSheetData whose item is a ConfigurableProductBundleData; otherwise the !!
 * or the cast throws.
 */
class ConfigurableProductVM(
    screenBundle: Bundle,
    val productInteractor: ProductInteractor
) : BaseConfigurableProductsViewModel<ConfigurableProductViewState>(screenBundle) {

    init {
        // Queues the first load at construction; onRefresh sends the same event later to rebuild
        // the whole list.
        eventChannel.trySendBlocking(InitData)
    }

    /**
     * Holds the same MutableStateFlow object as the view state, so the status written into the
     * view state during loading is the value seen here and by every item built with statusType.
     */
    override var statusType: MutableStateFlow<ProductStatusType> =
        (viewState.value.state).statusType

    override var isEmbedded: Boolean = false

    /**
     * With UpdateData the widget is rebuilt so that only option values matching some product
     * remain, each flagged enabled by product status; without it the product's plain mapping is
     * used.
     */
    fun getConfigurableWidgetItems(
        configProduct: ConfigurableProduct,
        item: Item,
        updateData: UpdateData? = null
    ): BaseAdapterItem =
        if (updateData != null) {
            preselectConfigurableWidgetItems(configProduct, item, updateData)
        } else {
            configProduct.toConfigurableWidgetItem(resources, item, statusType)
        }

    fun getPreselectedDealPrices(
        configProduct: ConfigurableProduct,
        item: Item,
        updateData: UpdateData
    ): BaseAdapterItem {
        // Each attribute becomes a ConfigurableItem built with updateData, and the code below
        // reads the resulting choice back through the isSelected flags.
        val items = configProduct.attributes.mapIndexed { index, attribute ->
            attribute.toConfigurableItem(
                index,
                configProduct,
                item.sku,
                resources,
                attribute.attributeCode,
                updateData
            )
        }

        val res = configProduct.toConfigurableWidgetItem(item, items, statusType)
        val optionValues = arrayListOf<ConfigurableOptionValue>()
        // Collects the selected values of every attribute, e.g. red from color plus M from size,
        // so getSelectedProducts can narrow to the products matching that combination.
        res.list.forEach {
            optionValues.addAll(it.displayOptions.filter { value -> value.isSelected })
        }

        val selectedProducts = getSelectedProducts(res, optionValues)
        // first() throws NoSuchElementException when no product matches the selection, so the
        // preselected options must describe an existing product.
        val selectedProduct = selectedProducts.first()

        val displayPrice =
            getDisplayPrice(resources, selectedProduct.price, selectedProduct.originalPrice)
        val displayOldPrice =
            getDisplayOldPrice(resources, selectedProduct.price, selectedProduct.originalPrice)
        // The old price is left empty when it renders the same as the display price, so the same
        // text is not shown twice.
        return SingleDealPricesItem(
            "TYPE_SINGLE_DEAL_PRICES",
            displayPrice,
            if (displayPrice == displayOldPrice) "" else displayOldPrice,
            0.0,
            0.0,
            2,
            4
        )
    }

    fun getPreselectedItemLeft(
        configProduct: ConfigurableProduct,
        item: Item,
        updateData: UpdateData
    ): BaseAdapterItem? {
        val items = configProduct.attributes.mapIndexed { index, attribute ->
            attribute.toConfigurableItem(
                index,
                configProduct,
                item.sku,
                resources,
                attribute.attributeCode,
                updateData
            )
        }

        val res = configProduct.toConfigurableWidgetItem(item, items, statusType)
        val optionValues = arrayListOf<ConfigurableOptionValue>()
        res.list.forEach {
            optionValues.addAll(it.displayOptions.filter { value -> value.isSelected })
        }

        val selectedProducts = getSelectedProducts(res, optionValues)
        val selectedProduct = selectedProducts.first()
        // The threshold comes from the AppSettings stored under EXTRA_APP_SETTINGS; the !! throws
        // if those settings or their stockThreshold are missing.
        val stockThreshold =
            sharedPrefsInteractor.getObject("EXTRA_APP_SETTINGS", AppSettings::class.java)?.stockThreshold!!
        // With a threshold of 5, a product with 3 left yields the items-left row and one with 7
        // yields null, which the caller then skips.
        return if (selectedProduct.leftInStock <= stockThreshold) {
            selectedProduct.toSingleDealItemsLeftItem(resources).copy(span = 2, maxCurrentLineSpan = 4)
        } else {
            null
        }
    }

    private fun preselectConfigurableWidgetItems(
        configProduct: ConfigurableProduct,
        item: Item,
        updateData: UpdateData
    ): BaseAdapterItem {
        val items = configProduct.attributes.mapIndexed { index, attribute ->
            attribute.toConfigurableItem(
                index,
                configProduct,
                item.sku,
                resources,
                attribute.attributeCode,
                updateData
            )
        }

        // res serves only as the lookup source for getSelectedProducts; the returned widget is
        // built from the filtered items below.
        val res = configProduct.toConfigurableWidgetItem(item, items, statusType)
        // Each value of the last attribute is tried against the current selection to mark its availability
        val selectedOptions = mutableMapOf<Any?, ConfigurableOptionValue>()
        val configurableItems = mutableListOf<ConfigurableItem>()
        // Attributes are walked in order, and the map keeps the selections of earlier attributes,
        // so each check sees what was chosen before it. For color with red selected and size with
        // S and M, size is checked as red+S, then red+M.
        items.forEachIndexed { index, configurableItem ->
            val options = mutableListOf<ConfigurableOptionValue>()
            configurableItem.displayOptions.forEach { value ->
                if (items.lastIndex == index || value.isSelected) {
                    selectedOptions[configurableItem.key] = value
                }
                val selectedProducts = getSelectedProducts(res, selectedOptions.map { it.value })
                // A value with no matching product is dropped from the widget; one whose matching
                // products all have false status stays but is disabled.
                if (selectedProducts.isNotEmpty()) {
                    options.add(value.copy(isEnabled = selectedProducts.filter { it.status }.isNotEmpty()))
                }
            }
            configurableItems.add(configurableItem.copy(displayOptions = options))
        }
        return configProduct.toConfigurableWidgetItem(item, configurableItems, statusType)
    }

    /**
     * Keeps every other field of the current state and swaps only the item list.
     */
    override fun viewStateCopy(item: List<BaseAdapterItem>) =
        viewState.value.state.copy(items = item)

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> =
        when (event) {
            is InitData -> {
                val data = screenBundle.getParcelable<BaseBottomSheetData>(
                    "EXTRA_DATA"
                )!!.item as ConfigurableProductBundleData

                flow {
                    handleRequest({
                        // The product is required (!!). Configurations are fetched only for typeId
                        // "configurable"; other types pair the product with null and take the
                        // simple-product branch below.
                        flowOf(productInteractor.getProduct(data.sku)!!).flatMapConcat {
                            combine(flowDiffer { it }, flowDiffer {
                                when (it.typeId) {
                                    "configurable" -> {
                                        productInteractor.getProductConfigurations(data.sku)
                                    }
                                    else -> {
                                        null
                                    }
                                }
                            }) { e, c ->
                                e to c
                            }
                        }
                    }, { (product, configProduct) ->
                        val delay = getTimer(product.timeStamp) - System.currentTimeMillis()

                        // Records the product and whether it is simple before any item is built,
                        // and writes the initial status into the shared statusType flow so the
                        // builders below use it.
                        parentConfigurableStatusType = getInitialStatusType(product)
                        viewState.value.state.statusType.value = parentConfigurableStatusType

                        parentProduct = product
                        isSimpleProduct = product.typeId != "configurable"

                        // Emitted before the item list, so the reducer applies the button state
                        // first.
                        emit(BuyButtonState(true))

                        val items: ArrayList<BaseAdapterItem> = arrayListOf()

                        if (configProduct != null) {
                            // Without UpdateData the prices come straight from the product; with
                            // it they follow the preselected option combination.
                            val i = if (data.updateData == null) {
                                product.toSingleDealPricesItem(resources).copy(span = 2, maxCurrentLineSpan = 4)
                            } else {
                                getPreselectedDealPrices(
                                    configProduct,
                                    product,
                                    data.updateData!!
                                )
                            }
                            items.add(i)
                            items.add(getConfigurableWidgetItems(configProduct, product, data.updateData))
                            // Quantity starts from EXTRA_QTY in the bundle and falls back to the
                            // quantity carried in the bundle data.
                            items.add(
                                product.toSingleDealQuantityItem(
                                    screenBundle.getInt(
                                        "EXTRA_QTY",
                                        data.quantity
                                    )
                                ).copy(span = 2, maxCurrentLineSpan = 4)
                            )
                            // The items-left row is only considered for preselected options; a
                            // configurable product opened without UpdateData gets none.
                            if (data.updateData != null) {
                                val stockItem = getPreselectedItemLeft(
                                    configProduct,
                                    product,
                                    data.updateData!!)

                                if (stockItem != null) items.add(stockItem)
                            }
                        } else {
                            // For a simple product with UpdateData no price row is added, so the
                            // list opens with the option widget.
                            if (data.updateData == null) {
                                items.add(
                                    product.toSingleDealPricesItem(resources).copy(span = 2, maxCurrentLineSpan = 4)
                                )
                            }
                            // Simple products get the input widget wired to onValueChange,
                            // onDobClick, onTimeClick, onDateTimeClick and isEmpty, with span
                            // equal to maxCurrentLineSpan, 4.
                            items.add(
                                product.toConfigurableWidgetItem(
                                    resources,
                                    product,
                                    statusType,
                                    ::onValueChange,
                                    ::onDobClick,
                                    ::onTimeClick,
                                    ::onDateTimeClick,
                                    ::isEmpty
                                ).copy(span = 4, maxCurrentLineSpan = 4)
                            )
                            items.add(
                                product.toSingleDealQuantityItem(
                                    screenBundle.getInt(
                                        "EXTRA_QTY",
                                        data.quantity
                                    )
                                ).copy(span = 2, maxCurrentLineSpan = 4)
                            )
                            // Both conditions must hold: with a threshold of 5 and 3 in stock, the
                            // row is added only while the status is ItemsLeft.
                            if (product.stockQty <= sharedPrefsInteractor.getStockThreshold() && viewState.value.state.statusType.value == ProductStatusType.ItemsLeft) {
                                items.add(
                                    SingleDealItemsLeftItem(
                                        "TYPE_SINGLE_DEAL_ITEMS_LEFT",
                                        createItemsLeftLabel(product.stockQty, resources, false),
                                        2,
                                        4
                                    )
                                )
                            }
                        }

                        emit(WidgetList(items))
                        // The timer starts after the list is emitted. Its delay was computed
                        // earlier as getTimer(product.timeStamp) minus the current time, so it is
                        // zero or negative once that moment has passed.
                        startTimer(delay)
                    }, { error ->
                        error.layout()
                    })
                }
            }
            else -> {
                super.bindEvents(event)
            }
        }

    fun onCloseClick() {
        // Closing goes through the event channel, so OnBackPress reaches the base bindEvents like
        // any other event not handled here.
        eventChannel.trySendBlocking(OnBackPress)
    }

    override suspend fun onRefresh() {
        eventChannel.trySendBlocking(InitData)
    }

    /**
     * Both the list and button branches pass false as the second argument and a fresh ErrorState,
     * so a successful update replaces any earlier error.
     */
    override fun reduce(viewState: ViewState<ConfigurableProductViewState>, state: State) =
        when (state) {
            is WidgetList -> {
                viewState.copy(viewState.state.copy(items = state.list), false, errorState = ErrorState())
            }
            is BuyButtonState -> {
                viewState.copy(
                    viewState.state.copy(isBuyButtonVisible = state.isVisible),
                    false,
                    errorState = ErrorState()
                )
            }
            is ErrorState -> {
                // Errors keep the current items and only stop loading and store the error.
                viewState.copy(isLoading = false, errorState = state)
            }
            else -> {
                super.reduce(viewState, state)
            }
        }

    /**
     * The button label is save when the sheet is opened from the cart and buy now otherwise. Items
     * start empty until the first WidgetList arrives.
     */
    override fun setInitialState(): ViewState<ConfigurableProductViewState> {
        val data = screenBundle.getParcelable<BaseBottomSheetData>(
            "EXTRA_DATA"
        )!!.item as ConfigurableProductBundleData

        val title = data.title
        val actionButtonName =
            if (data.isFromCart) resources.getString(com.welnolix.feature.common.R.string.save) else resources.getString(
                com.welnolix.compose.R.string.buy_now
            )

        return ViewState(
            ConfigurableProductViewState(
                true,
                false,
                title,
                actionButtonName,
                ::onBuyClick,
                ::notifyMeClick,
                false,
                4,
                arrayListOf()
            ),
            toolbarHeight = BASE_TOOLBAR_HEIGHT
        )
    }

}
