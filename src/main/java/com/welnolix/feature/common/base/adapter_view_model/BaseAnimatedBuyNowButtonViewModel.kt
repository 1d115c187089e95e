/*
 * Drives animated buy-now buttons in adapter lists and keeps their quantities in step with the
 * cart. bindEvents handles two event types. A button click updates one item's button state, emits
 * it as a BaseAdapterItemState at that item's index, and resets the Success and Error states to
 * Initial through handleRequest. Events sent with a key go through one channel per key. Each
 * channel is collected in viewModelScope with a three-second debounce before the event reaches
 * EventChannelCollector. On resume, updateQuantityChanges recomputes product quantities from
 * cartManager and emits WidgetList, which reduce turns into a new view state through the
 * subclass's viewStateCopy.
 */
package com.welnolix.feature.common.base.adapter_view_model

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.LifecycleEvent
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.extensions.toImmutableList
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.adapter.setAnimatedBuyButtonState
import com.welnolix.compose.animated_buy_button.ButtonState
import com.welnolix.compose.main_deal.MainDealData
import com.welnolix.compose.product_slider.ProductItem
import com.welnolix.compose.product_slider.ProductSliderData
import com.welnolix.compose.single_product.ProductDealWidgetClick
import com.welnolix.compose.single_product.SingleProductData
import com.welnolix.feature.common.base.adapter_view_model.social_auth.BaseSocialAuthorisationViewModel
import com.welnolix.feature.common.bottom_sheets.configurable_product.WidgetList
import com.welnolix.feature.common.managers.AnalyticsProductsData
import com.welnolix.feature.common.managers.CartManager
import com.welnolix.feature.common.managers.MetaCartData
import com.welnolix.interactors.cart.CartInteractor
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Subclasses supply viewStateCopy, which reduce uses to build VS from a replacement item list.
 */
abstract class BaseAnimatedBuyNowButtonViewModel<VS : AdapterViewState>(bundle: Bundle) :
    BaseSocialAuthorisationViewModel<VS>(bundle) {

    val cartInteractor: CartInteractor by inject()
    val cartManager: CartManager by inject()

    /**
     * Maps each debounce key to its channel. sendDebounceEvent adds entries, and nothing in this
     * class removes them.
     */
    val debounceChannels = HashMap<String, Channel<Event>>()

    /**
     * Only UpdateAddCartItem and OnAnimatedButtonClick are handled here. Every other event falls
     * through to the parent view model.
     */
    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> = when (event) {
        is UpdateAddCartItem -> flow {
            bindEventsFlow(this, event)
        }

        is OnAnimatedButtonClick -> flow {
            collectAnimatedButtonClick(this@BaseAnimatedBuyNowButtonViewModel, event)
        }

        else -> super.bindEvents(event)
    }

    /**
     * Main deal and single product items each carry one product. For a slider, the product is the
     * first one whose key equals event.sliderKey, so a slider with no match yields null, as does
     * any other item type.
     */
    internal fun getProductItem(
        item: BaseAdapterItem,
        event: ProductDealWidgetClick,
    ): ProductItem? = when (item) {
        is MainDealData -> item.item.productItem
        is SingleProductData -> item.item
        is ProductSliderData -> item.list.firstOrNull { it.key == event.sliderKey }
        else -> null
    }

    /**
     * Returns the button's own qty while the button is in a non-Initial state, and otherwise the
     * cart qty. For example, state Success with qty 3 gives 3 whatever the cart holds, while
     * Initial with a cart qty of 2 gives 2. A missing cart entry gives 0, and so does any item
     * with useAnimatedClicks false.
     */
    private fun getQuantity(
        productItem: ProductItem,
        metaCartData: MetaCartData?,
    ): Int = if (productItem.useAnimatedClicks) {
        if (productItem.animatedButtonStateData.state != ButtonState.Initial) {
            productItem.animatedButtonStateData.qty
        } else {
            metaCartData?.qty ?: 0
        }
    } else {
        0
    }

    internal suspend fun handleAnimatedButton(
        flowCollector: FlowCollector<StateOrEffect>,
        clickData: ProductDealWidgetClick,
        newState: ButtonState,
    ) {
        Log.i("check_Events", newState.toString())
        // Reads the item list at call time, so the index is only valid for this snapshot.
        val list = viewState.value.state.items

        val index = list.indexOfFirst { it.key == clickData.key }
        // If the clicked key is no longer in the list, nothing is emitted and no reset is
        // scheduled.
        if (index == -1) return

        val item = list[index]
        val composeItem = getProductItem(item, clickData) ?: return
        // The updated item receives the current cart quantity for the product's sku along with the
        // new state.
        val updatedItem = item.setAnimatedBuyButtonState(clickData, newState, cartManager.getItemQty(composeItem.sku))
        flowCollector.emit(BaseAdapterItemState(index, updatedItem))

        // Success and Error are transient. After the one-second request, both outcomes reset the
        // same index to Initial with the current cart quantity.
        if (newState == ButtonState.Success || newState == ButtonState.Error) {
            flowCollector.handleRequest(
                request = {
                    handleAnimatedButtonFlow()
                },
                onSuccess = {
                    flowCollector.emitInitialAnimatedState(index, item, clickData, this@BaseAnimatedBuyNowButtonViewModel, composeItem)
                },
                onError = { throwable ->
                    animatedErrorState(throwable, index, item, clickData, this@BaseAnimatedBuyNowButtonViewModel, composeItem) ?: NoOp
                },
                skipLoader = true,
            )
        }
    }

    // Creates one channel per key on first use and starts collecting it
    internal fun sendDebounceEvent(key: String, event: Event) {
        var channel: Channel<Event>? = null
        // startChannel runs only when a key is first seen, so each key gets exactly one collector
        // coroutine.
        if (debounceChannels[key] == null) {
            debounceChannels[key] = Channel<Event>()
            channel = debounceChannels[key]
            startChannel(debounceChannels[key]!!)
        } else {
            channel = debounceChannels[key]
        }
        // Channel() without a capacity is a rendezvous channel, so trySendBlocking blocks the
        // calling thread until the collector receives the event.
        channel?.trySendBlocking(event)
    }

    private fun startChannel(channel: Channel<Event>) {
        viewModelScope.launch {
            // debounce(3000) handles only the last event after 3 seconds without a newer one.
            // collectLatest cancels a still-running hand-off to eventChannel as soon as the next debounced
            // event arrives.
            channel.consumeAsFlow().debounce(3000).collectLatest {
                // Wraps the view model in EventChannelCollector inside a DebounceEventCollector,
                // so the debounced event re-enters the event flow.
                DebounceEventCollector<Event>(EventChannelCollector(this@BaseAnimatedBuyNowButtonViewModel)).emit(it)
            }
        }
    }

    /**
     * Once true, the flag stays true for the rest of the fold. Otherwise it is only set by
     * animated items whose cart qty differs from the button qty. For example, button qty 1 with
     * cart qty 3 gives true, while button qty 0 with no cart entry gives false.
     */
    private fun updateNeeded(updateNeeded: Boolean, item: ProductItem, metaCartData: MetaCartData?): Boolean =
        if (updateNeeded) {
            updateNeeded
        } else if (item.useAnimatedClicks) {
            val cartQty = metaCartData?.qty ?: 0
            cartQty != item.animatedButtonStateData.qty
        } else {
            updateNeeded
        }

    /**
     * Rebuilds every item in the same order. Products inside single product, main deal and slider
     * items get quantity and animatedButtonStateData.qty set from getQuantity, and other item
     * types are kept unchanged. The returned flag says whether any animated quantity differed from
     * the cart.
     */
    private fun updateProductQty(list: List<BaseAdapterItem>): Pair<Boolean, List<BaseAdapterItem>> {
        var updateNeeded = false
        val updatedList = list.fold(ArrayList<BaseAdapterItem>()) { it, next ->
            val updatedItem = if (next is SingleProductData) {
                val item = cartManager.findCartItem(next.item.sku)
                val itemData = next.item
                updateNeeded = updateNeeded(updateNeeded, itemData, item)
                val qty = getQuantity(itemData, item)
                next.copy(
                    item = itemData.copy(
                        quantity = qty,
                        animatedButtonStateData = itemData.animatedButtonStateData.copy(qty = qty),
                    ),
                )
            } else if (next is MainDealData) {
                val item = cartManager.findCartItem(next.item.productItem.sku)
                val itemData = next.item.productItem
                updateNeeded = updateNeeded(updateNeeded, itemData, item)
                val qty = getQuantity(itemData, item)
                next.copy(
                    item = next.item.copy(
                        productItem = itemData.copy(
                            quantity = qty,
                            animatedButtonStateData = itemData.animatedButtonStateData.copy(qty = qty),
                        ),
                    ),
                )
            } else if (next is ProductSliderData) {
                // Slider products are rebuilt one by one, and each one can set the shared
                // updateNeeded flag.
                val updatedList = next.list.fold(ArrayList<ProductItem>()) { list, next ->
                    val item = cartManager.findCartItem(next.sku)
                    updateNeeded = updateNeeded(updateNeeded, next, item)
                    val qty = getQuantity(next, item)
                    list.add(
                        next.copy(
                            quantity = qty,
                            animatedButtonStateData = next.animatedButtonStateData.copy(qty = qty),
                        ),
                    )
                    list
                }
                next.copy(list = updatedList)
            } else {
                next
            }
            it.add(updatedItem)
            it
        }
        return Pair(updateNeeded, updatedList)
    }

    /**
     * Main deal and single product items take their id and title from the screen bundle. A slider
     * takes them from its header, so they are null when there is no header, and its product is
     * null when no slider key matches.
     */
    fun getAnalyticsProductData(
        item: BaseAdapterItem,
        event: ProductDealWidgetClick,
    ): AnalyticsProductsData? = when (item) {
        is MainDealData -> AnalyticsProductsData(
            screenBundle.getInt("EXTRA_ID").toString(),
            screenBundle.getString("EXTRA_TITLE"),
            item.item.productItem,
        )

        is SingleProductData -> AnalyticsProductsData(
            screenBundle.getInt("EXTRA_ID").toString(),
            screenBundle.getString("EXTRA_TITLE"),
            item.item,
        )

        is ProductSliderData -> AnalyticsProductsData(
            item.header?.categoryId?.toString(),
            item.header?.label,
            item.list.firstOrNull { it.key == event.sliderKey },
        )

        else -> null
    }

    /**
     * Returns an empty string when no product can be resolved.
     */
    fun getSku(
        item: BaseAdapterItem,
        event: ProductDealWidgetClick,
    ): String = when (item) {
        is MainDealData -> item.item.productItem.sku
        is SingleProductData -> item.item.sku
        is ProductSliderData -> item.list.firstOrNull { it.key == event.sliderKey }?.sku ?: ""
        else -> ""
    }

    /**
     * WidgetList replaces the whole item list through viewStateCopy.
     */
    override fun reduce(viewState: ViewState<VS>, state: State): ViewState<VS> = when (state) {
        is WidgetList -> viewState.copy(state = viewStateCopy(state.list))
        else -> super.reduce(viewState, state)
    }

    abstract fun viewStateCopy(item: List<BaseAdapterItem>): VS

    /**
     * Acts only on ON_RESUME and only when the list already has items.
     */
    suspend fun updateQuantityChanges(event: LifecycleEvent, flowCollector: FlowCollector<StateOrEffect>) {
        if (event.lifecycle == Lifecycle.Event.ON_RESUME) {
            if (viewState.value.state.items.isNotEmpty()) {
                // The quantity pass runs without the loader, and its failures go to
                // updateQuantityChangesError.
                flowCollector.handleRequest(
                    request = {
                        flowOf(updateProductQty(viewState.value.state.items.toImmutableList()))
                    },
                    onSuccess = {
                        if (it.first && it.second.size == viewState.value.state.items.size) {
                            // Emits only when some quantity differs from the cart and the item
                            // count still matches the live list. The computed list came from an
                            // earlier snapshot, so a size change would mean replacing newer items.
                            flowCollector.emit(WidgetList(it.second))
                        }
                    },
                    onError = { updateQuantityChangesError(it) },
                    skipLoader = true,
                )
            }
        }
    }
}
