/*
 * Drives a single-product screen by turning queued events into flows of state or one-off effects,
 * then folding each state into an immutable view state. Public callbacks and `init` push events
 * into `eventChannel`, `bindEvents` maps each event to a flow, and `reduce` applies the resulting
 * states. The product status is kept in a flow shared with the view state, and the floating button
 * reads it to choose between add-to-cart and notify-me. Events this class does not handle, and
 * states it does not reduce, fall through to the base class.
 */
package com.peltatro.single_product.single_product

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.compose.ui.unit.dp

import com.welnolix.arthas.view_model.ErrorState
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.InitData
import com.welnolix.arthas.view_model.IntentAction
import com.welnolix.arthas.view_model.OnBackPress
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.common.utils.createGoogleMapsUri
import com.welnolix.common.utils.formatDate
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.main_deal.components.MediaData
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.disabled.SingleDealDisableData
import com.welnolix.compose.single_deal.quantitiy.SingleDealQuantityItem
import com.welnolix.feature.common.base.adapter_view_model.BaseConfigurableProductsViewModel
import com.welnolix.feature.common.base.adapter_view_model.OnTimerUpdate
import com.welnolix.feature.common.build_configs.BuildConfigs
import com.welnolix.feature.common.managers.AnalyticsProductData
import com.welnolix.interactors.product.ProductInteractor
import com.welnolix.models.category.ConfigurableProduct
import com.welnolix.models.category.Item
import com.peltatro.single_product.single_product.ui.SingleProductToolBarItem

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

@FlowPreview
class SingleProductVM(
    bundle: Bundle,
    val interactor: ProductInteractor,
    val buildConfigs: BuildConfigs,
) : BaseConfigurableProductsViewModel<SingleProductViewState>(bundle) {

    internal var analyticsProductData: AnalyticsProductData? = null
    /**
     * When true, `AddToCart` goes to the base class even for a simple product, skipping the
     * quantity-based path below.
     */
    internal var hasOptions = false
    /**
     * Assigned in `init` with the same `MutableStateFlow` object held by the view state, so
     * updates through either reference are seen by both.
     */
    override var statusType: MutableStateFlow<ProductStatusType>
    override var isEmbedded = true

    init {
        // Queues the first load when the view model is created; `onRefresh` re-sends the same
        // event to reload.
        eventChannel.trySendBlocking(InitData)
        statusType = viewState.value.state.statusType
    }

    /**
     * Starts with no items, a hidden buy button, clicks disabled and the share action hidden, so
     * nothing is actionable until loaded data and `ShareLink` arrive. The title comes from the
     * bundle and `TitleState` can replace it later.
     */
    override fun setInitialState(): ViewState<SingleProductViewState> {
        val initialState = SingleProductViewState(
            toolbarItem = SingleProductToolBarItem(
                title = screenBundle.getString("EXTRA_TITLE", ""),
                onBackClick = ::onBackClick,
                onShareClick = ::onShareClick,
                true,
                isShareVisible = false,
            ),
            disabledData = SingleDealDisableData(),
            timerData = null,
            isBuyButtonVisible = false,
            disableClick = true,
            items = emptyList(),
            sharedUrl = "",
        )
        return ViewState(state = initialState, toolbarHeight = 76.dp)
    }

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> = when (event) {
        is InitData -> {
            flow {
                // The success handler receives this flow's collector, so the states it produces
                // are emitted straight into the flow returned for `InitData`.
                handleRequest(
                    request = SkuProductFlow(this@SingleProductVM),
                    onSuccess = BindEventsPairCollector(this, this@SingleProductVM)::invoke,
                    onError = BindEventsErrorHandler(this@SingleProductVM)::invoke,
                )
            }
        }
        is OnTimerUpdate -> flow {
            emitTimerUpdate(event, this@SingleProductVM)
            // The time update is emitted first, so the final tick is still shown before clicks are
            // disabled. The timer's last tick is its first negative one.
            if (event.currentTimer < 0) {
                emit(ClicksState(disableClick = true))
            }
        }
        is AddToCart -> when {
            // Only a simple product without options uses the quantity-based request below;
            // configurable products and simple products with options use the base class logic.
            !isSimpleProduct || hasOptions -> super.bindEvents(event)
            else -> flow {
                // Missing quantities item fails the cast below
                val productQuantity = viewState.value.state.items.find {
                    it.key == "TYPE_SINGLE_DEAL_QUANTITIES"
                } as SingleDealQuantityItem
                // The quantity is read when the event is handled and passed to the success
                // handler, so the response is matched with the amount that was requested.
                val quantity = productQuantity.quantity.value

                handleRequest(
                    request = { addToCartFlow() },
                    onSuccess = { addToCartResponse(it, quantity) },
                    onError = { addToCartFailure(it) },
                )
            }
        }
        is NotifyMeClick -> when {
            // Configurable products use the base class notify-me flow; simple products use the
            // handler defined for them.
            !isSimpleProduct -> super.bindEvents(event)
            else -> flow { handleNotifyMeForSimpleProducts(this) }
        }

        is OnFloatingButtonClick -> flow {
            // This flow emits nothing itself and instead queues a second event. A SoldOut or
            // TimedOut status maps to `NotifyMeClick`, and any other status, for example an active
            // one, maps to `AddToCart`.
            if (statusType.value == ProductStatusType.SoldOut || statusType.value == ProductStatusType.TimedOut) {
                eventChannel.trySendBlocking(NotifyMeClick)
            } else {
                eventChannel.trySendBlocking(AddToCart)
            }
        }
        is OnBackPress -> flow { emitBackPress() }
        is OnShareClick -> flow {
            // The share target is the URL stored by the last `ShareLink` state.
            emit(
                IntentAction(
                    Intent.ACTION_SEND,
                    "text/plain",
                    titleId = resources.getString(com.welnolix.common.R.string.choose),
                    data = Uri.parse(viewState.value.state.sharedUrl),
                ),
            )
        }
        is OnMapClick -> flow {
            // The package name limits the view intent to the Maps app, with the coordinates turned
            // into a maps URI by the shared helper.
            emit(
                IntentAction(
                    intentAction = Intent.ACTION_VIEW,
                    titleId = resources.getString(com.welnolix.common.R.string.choose),
                    data = createGoogleMapsUri(event.coordinates),
                    packageName = "com.google.android.apps.maps",
                ),
            )
        }
        is OnGalleryImageClick -> flow { BindEventsGalleryNavigation(event)(this) }
        else -> super.bindEvents(event)
    }

    /**
     * Refreshing reruns the whole initial load instead of patching the current items.
     */
    override suspend fun onRefresh() {
        eventChannel.trySendBlocking(InitData)
    }

    fun onShareClick() {
        eventChannel.trySendBlocking(OnShareClick)
    }

    fun onFloatingButtonClick() {
        eventChannel.trySendBlocking(OnFloatingButtonClick)
    }

    /**
     * Only `WidgetList` and `BuyButtonState` reset loading and error state; the other cases change
     * just their own fields and leave both as they are.
     */
    override fun reduce(viewState: ViewState<SingleProductViewState>, state: State) = when (state) {
        is WidgetList -> {
            viewState.copy(
                state = viewState.state.copy(items = state.list),
                isLoading = false,
                errorState = ErrorState(),
            )
        }
        is ShareLink -> {
            viewState.copy(
                state = viewState.state.copy(
                    sharedUrl = state.sharedUrl,
                    toolbarItem = viewState.state.toolbarItem.copy(
                        isShareVisible = state.isShareVisible,
                    ),
                ),
            )
        }
        is BuyButtonState -> {
            viewState.copy(
                state = viewState.state.copy(isBuyButtonVisible = state.isVisible),
                isLoading = false,
                errorState = ErrorState(),
            )
        }
        is ClicksState -> {
            viewState.copy(
                state = viewState.state.copy(
                    disableClick = state.disableClick,
                ),
            )
        }
        is TitleState -> {
            viewState.copy(
                state = viewState.state.copy(
                    toolbarItem = viewState.state.toolbarItem.copy(title = state.title),
                ),
            )
        }
        is TimerState -> {
            viewState.copy(
                state = viewState.state.copy(
                    timerData = state.data,
                ),
            )
        }
        is UpdateTimeState ->
            viewState.copy(
                state = viewState.state.copy(timerData = viewState.state.timerData?.copy(timer = state.time)),
            )
        else -> super.reduce(viewState, state)
    }

    /**
     * Builds an HTML fragment in which each non-empty date gets its own one-item list. Dates are
     * parsed as "yyyy-MM-dd HH:mm:ss" and shown as "dd MMMM yyyy". When both fields are empty, the
     * result is an empty string.
     */
    internal fun getCouponValidDescription(item: Item): String {
        val sb = StringBuilder()
        if (item.couponValidFrom.isNotEmpty()) {
            sb.append("<ul><li>")
            sb.append(
                resources.getString(
                    com.welnolix.single_product.R.string.valid_from,
                    formatDate(item.couponValidFrom, "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy"),
                ),
            )
            sb.append("</li></ul>")
        }
        if (item.couponValidTo.isNotEmpty()) {
            sb.append("<ul><li>")
            sb.append(
                resources.getString(
                    com.welnolix.single_product.R.string.valid_to,
                    formatDate(item.couponValidTo, "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy"),
                ),
            )
            sb.append("</li></ul>")
        }
        return sb.toString()
    }

    /**
     * Replaces only the item list and keeps every other field of the current state.
     */
    override fun viewStateCopy(item: List<BaseAdapterItem>) = viewState.value.state.copy(items = item)

    /**
     * Packs the gallery media and the starting index into an event, which `bindEvents` then
     * handles as navigation.
     */
    fun onGalleryImageClick(imageData: List<MediaData>, preselectPosition: Int) {
        eventChannel.trySendBlocking(
            OnGalleryImageClick(
                imageData = imageData,
                preselectPosition = preselectPosition,
            ),
        )
    }

    /**
     * The coordinates string is passed unchanged and only converted into a URI when the event is
     * handled.
     */
    fun onMapClick(coordinates: String) {
        eventChannel.trySendBlocking(OnMapClick(coordinates))
    }

    /**
     * The configuration fetch runs when this function is called, not when the flow is collected,
     * because `flowOf` takes an already computed value. Any type other than "configurable" yields
     * a single null.
     */
    suspend fun getConfigurableOptionObservable(typeId: String, sku: String): Flow<ConfigurableProduct?> {
        return if (typeId == "configurable") {
            flowOf(interactor.getProductConfigurations(sku))
        } else {
            flowOf(null)
        }
    }
}
