/*
 * Turns user actions on a configurable-product screen into adapter list updates, price and badge
 * refreshes, error feedback and timer handling. Public callbacks post events on `eventChannel`,
 * and `bindEvents` routes each event to a flow built by handler functions. Helpers here read the
 * current `viewState.value.state.items`, find a target row by its type, and return or emit a
 * `BaseAdapterItemState` with that row's index and an optional add or remove action. Positions are
 * computed from the list as it stands, so each result matches only the list it was built from.
 * `timerStarted`, `statusType` and `parentConfigurableStatusType` are shared state inherited from
 * the parent class.
 */
package com.welnolix.feature.common.base.adapter_view_model

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.NoOpState
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.common.utils.replace
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.badge_strip.BadgeStripData
import com.welnolix.compose.badge_strip.BadgeStripItem
import com.welnolix.compose.main_deal.components.ImageData
import com.welnolix.compose.main_deal.components.MediaData
import com.welnolix.compose.plain_text.PlainTextWidgetItem
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.galleries.SingleDealGalleryItem
import com.welnolix.compose.single_deal.item_left.SingleDealItemsLeftItem
import com.welnolix.compose.single_deal.prices.SingleDealPricesItem
import com.welnolix.compose.single_deal.quantitiy.SingleDealQuantityItem
import com.welnolix.compose.single_product_widget.ConfigurableItem
import com.welnolix.compose.single_product_widget.ConfigurableOptionValue
import com.welnolix.compose.single_product_widget.ConfigurableProduct
import com.welnolix.compose.single_product_widget.ConfigurableWidgetItem
import com.welnolix.compose.single_product_widget.OnConfigurableProductClickData
import com.welnolix.feature.common.R
import com.welnolix.feature.common.base.adapter_view_model.helpers.getSelectedProduct
import com.welnolix.feature.common.utils.getDiscount
import com.welnolix.feature.common.utils.getFormattedDiscount
import com.welnolix.feature.common.utils.getStockThreshold
import com.welnolix.feature.common.utils.isTimedOut
import com.welnolix.feature.common.utils.mappers.createItemsLeftLabel
import com.welnolix.feature.common.utils.mappers.getDisplayOldPrice
import com.welnolix.feature.common.utils.mappers.getDisplayPrice
import com.welnolix.feature.common.utils.mappers.toSingleDealItemsLeftItem
import com.welnolix.models.category.Item
import com.welnolix.models.settings.AppSettings
import com.welnolix.style.ui.theme.redVeinsBlood
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

abstract class BaseConfigurableProductsViewModel<VS : AdapterViewState>(bundle: Bundle) :
    BaseProductOptionViewModel<VS>(bundle) {

    var isSimpleProduct = false

    /**
     * Emits up to three results in order: the widget with error flags, an error snackbar, and,
     * only when the screen is embedded and a `ConfigurableWidgetItem` is in the list, a scroll to
     * that row.
     */
    internal suspend fun createErrorStates(
        position: Int,
        item: ConfigurableWidgetItem,
        flowCollector: FlowCollector<StateOrEffect>
    ) {
        flowCollector.emit(
            BaseAdapterItemState(
                position,
                item.copy(
                    list = item.list.map {
                        // Flag options that offer values but have none selected
                        val isMissingSelection =
                            it.displayOptions.isNotEmpty() && it.displayOptions.none { option -> option.isSelected }
                        // An option with no display values is never flagged; one with values but
                        // no selection gets `hasError = true`, and any earlier error on an option
                        // that now has a selection is cleared.
                        it.copy(hasError = isMissingSelection)
                    }
                )
            )
        )
        flowCollector.emit(
            ShowSnack(
                resources.getString(R.string.missing_configuration_error),
                SnackBarStyle(
                    redVeinsBlood,
                    com.welnolix.arthas.R.drawable.ic_error
                )
            )
        )
        // The scroll target is looked up in the current list, not taken from `position`.
        val currentItems = viewState.value.state.items
        val scrollIndex =
            currentItems.indexOfFirst { adapter -> adapter is ConfigurableWidgetItem }
        if (scrollIndex != -1 && isEmbedded) {
            flowCollector.emit(
                ScrollTo(scrollIndex, 0)
            )
        }
    }

    /**
     * Clears the error on the clicked option and stores its new values. When the next option
     * already has values and `nextList` is given, that option is rewritten too. For example,
     * `optionIndex` 0 rewrites rows 0 and 1, and otherwise only row 0.
     */
    fun getUpdatedConfigurableItemWidget(
        item: ConfigurableWidgetItem,
        option: ConfigurableItem,
        newOptions: List<ConfigurableOptionValue>,
        existingNextAttributes: List<ConfigurableOptionValue>,
        nextList: ConfigurableItem?,
        optionIndex: Int
    ): BaseAdapterItem = item.copy(
        list = if (existingNextAttributes.isNotEmpty() && nextList != null) {
            item.list.toMutableList()
                .replace(optionIndex, option.copy(displayOptions = newOptions, hasError = false))
                .replace(
                    optionIndex + 1,
                    nextList.copy(displayOptions = existingNextAttributes)
                )
        } else {
            item.list.toMutableList()
                .replace(optionIndex, option.copy(displayOptions = newOptions, hasError = false))
        }
    )

    /**
     * Builds an add action that appends a full-width text row. The position equals the list size,
     * so the row goes after the last item. The span comes from the first item, so the list must
     * not be empty.
     */
    private fun createPlainText(notifyMeHint: String): State {
        val itemsList = viewState.value.state.items
        val lineSpan = itemsList.first().maxCurrentLineSpan
        val item = PlainTextWidgetItem(
            "TYPE_PLAIN_TEXT",
            notifyMeHint,
            lineSpan,
            lineSpan
        )
        return BaseAdapterItemState(
            position = itemsList.size,
            sliderPosition = item,
            action = BaseAdapterAction.Add
        )
    }

    /**
     * Checks are ordered, so a timed-out product reports `TimedOut` even when it is also out of
     * stock. The threshold test is inclusive: with a threshold of 5, a `stockQty` of 5 gives
     * `ItemsLeft`.
     */
    fun getInitialStatusType(product: Item): ProductStatusType {
        return when {
            product.isTimedOut() -> ProductStatusType.TimedOut
            !product.isInStock -> ProductStatusType.SoldOut
            product.stockQty <= sharedPrefsInteractor.getStockThreshold() -> ProductStatusType.ItemsLeft
            else -> ProductStatusType.NoOp
        }
    }

    /**
     * Returns null when `getSelectedProduct` finds no product for the chosen options, and the
     * caller then has nothing to apply.
     */
    fun updatePrice(
        useMinPrice: Boolean,
        item: ConfigurableWidgetItem,
        newOptions: List<ConfigurableOptionValue>,
        option: ConfigurableItem
    ): BaseAdapterItemState? {
        val selectedProduct = getSelectedProduct(item, newOptions, option)
        if (selectedProduct != null) {
            val listData = viewState.value.state.items
            val pricesIndex = listData.indexOfFirst { adapter -> adapter is SingleDealPricesItem }
            val pricesItem = listData[pricesIndex] as SingleDealPricesItem
            // With `useMinPrice`, the widget's minimum prices are shown, and a missing minimum
            // becomes 0.0. Otherwise the selected product's own prices are used.
            val currentPrice =
                if (useMinPrice) item.minPrices.minFinalPrice ?: 0.0 else (selectedProduct.price)
            val oldPrice =
                if (useMinPrice) item.minPrices.minRegularPrice ?: 0.0 else selectedProduct.originalPrice
            val displayPrice = getDisplayPrice(resources, currentPrice, oldPrice)
            return BaseAdapterItemState(
                pricesIndex,
                pricesItem.copy(
                    price = displayPrice,
                    oldPrice = getDisplayOldPrice(resources, currentPrice, oldPrice)
                        .let {
                            // The strike-through price is blanked when it would read the same as
                            // the current price, so an undiscounted product shows a single price.
                            if (it == displayPrice) {
                                ""
                            } else {
                                it
                            }
                        }
                )
            )
        }
        return null
    }

    /**
     * Only the first call acts, because `timerStarted` is set before branching. A timer of 0 or
     * less posts `OnTimedOut` at once instead of starting `runTimer`.
     */
    suspend fun startTimer(timer: Long) {
        if (timerStarted.not()) {
            timerStarted = true
            if (timer <= 0) {
                eventChannel.trySendBlocking(OnTimedOut)
            } else {
                // Runs in `viewModelScope`, so the countdown stops when the view model is cleared.
                viewModelScope.launch {
                    runTimer(timer)
                }
            }
        }
    }

    /**
     * `trySendBlocking` can block the calling thread until `eventChannel` accepts the event, and
     * `bindEvents` then handles it.
     */
    fun onConfigurableOptionClick(data: OnConfigurableProductClickData) {
        eventChannel.trySendBlocking(OnConfigurableOptionClick(data))
    }

    fun onBuyClick() {
        eventChannel.trySendBlocking(AddToCart)
    }

    fun notifyMeClick() {
        eventChannel.trySendBlocking(NotifyMeClick)
    }

    /**
     * Marker events posted by `onBuyClick` and `notifyMeClick`, which `bindEvents` sends to the
     * add-to-cart and notify-me handlers.
     */
    object AddToCart : Event
    object NotifyMeClick : Event

    /**
     * Rebuilds the badge strip from scratch in a fixed order: express delivery, then discount,
     * then items left. Returns `NoOp` when the list has no badge strip.
     */
    internal fun updateBadgeRow(selectedProduct: ConfigurableProduct?, statusType: ProductStatusType): StateOrEffect {
        val currentItems = viewState.value.state.items
        val badgesIndex = currentItems.indexOfFirst { it is BadgeStripItem }
        return if (badgesIndex != -1) {
            val badges = currentItems[badgesIndex] as BadgeStripItem
            val list = mutableListOf<BadgeStripData>()
            // Without a selected product, the discount falls back to the strip's payload when that
            // is an `Int`, and to 0 otherwise. An empty formatted discount adds no badge.
            val discount = getFormattedDiscount(
                resources,
                selectedProduct?.let { getDiscount(it.price, it.originalPrice) }
                    ?: if (badges.payload is Int) badges.payload as Int else 0
            )
            // This threshold is read from the stored `AppSettings` object under
            // "EXTRA_APP_SETTINGS", not from `getStockThreshold`.
            val stockThreshold =
                sharedPrefsInteractor.getObject("EXTRA_APP_SETTINGS", AppSettings::class.java)!!
                    .stockThreshold
            if (parentProduct?.forExpressDelivery == true) {
                list.add(
                    BadgeStripData(
                        label = resources.getString(com.welnolix.compose.R.string.express_delivery),
                        icon = com.welnolix.compose.R.drawable.ic_express_delivery
                    )
                )
            }
            if (discount.isNotEmpty()) {
                list.add(
                    BadgeStripData(
                        label = resources.getString(R.string.save_place_holder, discount),
                        icon = null
                    )
                )
            }
            // The items-left badge needs a selected product at or below the threshold whose status
            // is neither timed out nor sold out. For example, with a threshold of 5, 3 left and
            // status `ItemsLeft`, the badge shows 3.
            if (selectedProduct != null &&
                selectedProduct.leftInStock <= stockThreshold &&
                statusType != ProductStatusType.TimedOut &&
                statusType != ProductStatusType.SoldOut
            ) {
                list.add(
                    BadgeStripData(
                        label = resources.getString(
                            R.string.left_place_holder, selectedProduct.leftInStock
                        ),
                        icon = null
                    )
                )
            }
            BaseAdapterItemState(
                position = badgesIndex,
                sliderPosition = badges.copy(
                    stripList = badges.stripList.copy(list = list)
                )
            )
        } else {
            NoOp
        }
    }

    /**
     * Decides the items-left row from one condition: a selected product that is not timed out, is
     * at or below `stockThreshold`, and has a true `status`. If the condition holds and no row
     * exists, one is added. If the row exists but the condition fails, it is removed. If both
     * hold, the label is updated. Every other case also goes to `removeItemLeft`.
     */
    internal fun createItemLeft(selectedProduct: ConfigurableProduct?, stockThreshold: Int): State {
        val listData = viewState.value.state.items
        val lineSpan = listData.first().maxCurrentLineSpan
        val quantityIndex = listData.indexOfFirst { it is SingleDealQuantityItem }
        val leftIndex = listData.indexOfFirst { it is SingleDealItemsLeftItem }
        val existingLeft = if (leftIndex != -1) {
            listData[leftIndex] as SingleDealItemsLeftItem
        } else null
        return when {
            selectedProduct != null && statusType.value != ProductStatusType.TimedOut
                && selectedProduct.leftInStock <= stockThreshold && selectedProduct.status &&
                existingLeft == null -> {
                // The new row is inserted just after the quantity row and takes half the line.
                // With a `lineSpan` of 4, it gets `span` 2 and `maxCurrentLineSpan` 4.
                BaseAdapterItemState(
                    position = quantityIndex + 1,
                    sliderPosition = selectedProduct.toSingleDealItemsLeftItem(resources)
                        .copy(
                            span = lineSpan / 2,
                            maxCurrentLineSpan = lineSpan
                        ),
                    action = BaseAdapterAction.Add
                )
            }

            existingLeft != null &&
                !(
                    selectedProduct != null && statusType.value != ProductStatusType.TimedOut &&
                        selectedProduct.leftInStock <= stockThreshold && selectedProduct.status
                    ) -> {
                removeItemLeft()
            }
            selectedProduct != null && statusType.value != ProductStatusType.TimedOut &&
                selectedProduct.leftInStock <= stockThreshold && selectedProduct.status &&
                existingLeft != null -> {
                // Only the label changes, so the row keeps its position and layout.
                BaseAdapterItemState(
                    position = leftIndex,
                    sliderPosition = existingLeft.copy(
                        label = createItemsLeftLabel(selectedProduct.leftInStock, resources, false)
                    )
                )
            }
            else -> removeItemLeft()
        }
    }

    /**
     * Returns a remove action for the first items-left row, or `NoOpState` when there is none, so
     * repeated calls are harmless.
     */
    internal fun removeItemLeft(): State {
        val itemsList = viewState.value.state.items
        val leftIndex = itemsList.indexOfFirst { it is SingleDealItemsLeftItem }
        val existingLeft = if (leftIndex != -1) {
            itemsList[leftIndex] as SingleDealItemsLeftItem
        } else {
            null
        }
        return if (existingLeft != null)
            BaseAdapterItemState(
                position = leftIndex,
                sliderPosition = existingLeft,
                action = BaseAdapterAction.Remove
            )
        else NoOpState
    }

    /**
     * Returns `NoOp` when the list has no gallery. Otherwise the pager is reset to page 0 and the
     * gallery and discount are refreshed together.
     */
    internal fun updateGalleryImageAndDiscountBadge(selectedProduct: ConfigurableProduct?): StateOrEffect {
        val selectedItems = viewState.value.state.items
        val gallery = selectedItems.indexOfFirst { it is SingleDealGalleryItem }
        return if (gallery != -1) {
            val oldItem = selectedItems[gallery] as SingleDealGalleryItem
            BaseAdapterItemState(
                position = gallery,
                sliderPosition = oldItem.copy(
                    data = oldItem.data.copy(
                        initialPage = 0,
                        items = if (!selectedProduct?.images.isNullOrEmpty()) {
                            val images = selectedProduct?.images
                            val mediaDataList = images?.mapIndexed { imageIndex, url ->
                                MediaData(
                                    key = "$imageIndex$url",
                                    image = ImageData(
                                        url = url,
                                        thumbnail = url
                                    ),
                                    null
                                )
                            }
                            mediaDataList ?: emptyList()
                        } else {
                            oldItem.data.items
                        }
                    ),
                    discountItem = oldItem.discountItem.copy(
                        discount = selectedProduct?.let {
                            getFormattedDiscount(resources, getDiscount(it.price, it.originalPrice))
                        }
                            ?: getFormattedDiscount(resources, oldItem.discountItem.defaultDiscount)
                    )
                )
            )
        } else {
            NoOp
        }
    }

    /**
     * Events this class does not handle go to the parent's `bindEvents`. A timed-out event only
     * refreshes badges here.
     */
    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        return when {
            event is OnConfigurableOptionClick -> flow { handleConfigurableOptionClick(this@BaseConfigurableProductsViewModel, event) }
            event is OnTimedOut -> flow { emitBadgeState(this@BaseConfigurableProductsViewModel) }
            event is AddToCart -> flow { handleConfigurableAction(this) }
            event is NotifyMeClick -> flow {
                handleNotifyMeClick(this)
            }
            else -> super.bindEvents(event)
        }
    }

    override fun reduce(viewState: ViewState<VS>, state: State): ViewState<VS> {
        return super.reduce(viewState, state)
    }

    /**
     * The status changes only while the parent status is `NoOp` or `ItemsLeft`. Within that,
     * `TimedOut` always replaces the current value, and any other status replaces it only if the
     * current value is not already `TimedOut`, so a timeout is never undone by this method.
     */
    internal fun setStatusType(status: ProductStatusType) {
        if (parentConfigurableStatusType == ProductStatusType.NoOp || parentConfigurableStatusType == ProductStatusType.ItemsLeft) {
            if (status is ProductStatusType.TimedOut || (
                    (status is ProductStatusType.SoldOut && statusType.value != ProductStatusType.TimedOut) ||
                        statusType.value != ProductStatusType.TimedOut
                    )
            ) {
                statusType.value = status
            }
        }
    }
}
