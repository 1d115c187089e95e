/*
 * Drives the cart screen. UI callbacks post events to eventChannel, bindEvents turns each event
 * into a cold flow of states or effects, and reduce folds those states into CartViewState. The
 * cart reloads on ON_START, on InitData, and through onRefresh, which also sends InitData. Delete,
 * edit and quantity handlers read rows from viewState.value when their flow runs, so the list must
 * match what the user sees. Checkout runs its gates in a fixed order: unavailable items first,
 * then login, then verification, and only then the web checkout.
 */
package com.peltatro.cart.cart

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.welnolix.arthas.compose.EmptyState
import com.welnolix.arthas.compose.HideKeyboard
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.InitData
import com.welnolix.arthas.view_model.LifecycleEvent
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.PayloadEvent
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.cart.R
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.cart_footer.CartFooterItem
import com.welnolix.compose.cart_item.CartWidgetItem
import com.welnolix.compose.cart_item.CartWidgetState
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductCallbackData
import com.welnolix.compose.toolbar.BASE_TOOLBAR_HEIGHT
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.BaseAdapterItemState
import com.welnolix.feature.common.base.adapter_view_model.BaseWidgetAdapterViewModel
import com.welnolix.feature.common.utils.mappers.toConfigurableProductCallbackData
import com.welnolix.interactors.cart.CartInteractor
import com.welnolix.models.authorisation.Customer
import com.welnolix.style.ui.theme.redVeinsBlood
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

@FlowPreview
class CartVM(bundle: Bundle, val interactor: CartInteractor) :
    BaseWidgetAdapterViewModel<CartViewState>(bundle) {

    /**
     * The button sends OnEmptyButtonClick, which returns to BottomNavigation, opened on the Home tab.
     */
    val emptyState = EmptyState(
        isVisible = true,
        title = resources.getString(R.string.your_cart_is_empty),
        description = resources.getString(R.string.you_havant_place_any_order),
        drawableId = R.drawable.ic_shopping_cart,
        isImageVisible = true,
        isButtonVisible = true,
        buttonText = resources.getString(R.string.check_our_deals).uppercase(),
        buttonImageId = com.welnolix.arthas.R.drawable.buy_now_button,
        onButtonClick = ::onEmptyButtonClick
    )

    /**
     * Only items is replaced; the toolbar, footer and isVerified carried in the current state are
     * kept.
     */
    override fun viewStateCopy(item: List<BaseAdapterItem>): CartViewState =
        viewState.value.state.copy(items = item)

    /**
     * Builds a replacement for one row without changing the current list. The row at position must
     * be a CartWidgetItem, or the cast throws. For example, position 2 with Swiped gives
     * BaseAdapterItemState(2, a copy of that row with state Swiped).
     */
    internal fun changeCartWidgetState(position: Int, state: CartWidgetState): BaseAdapterItemState {
        val item = (viewState.value.state.items[position] as CartWidgetItem).copy(state = state)
        return BaseAdapterItemState(position, item)
    }

    private fun getCartDataFlow(): Flow<StateOrEffect> = flow {
        // Skip a new cart request while one is still loading
        if (!viewState.value.isLoading) {
            handleRequest(
                { cartDataFlowCombine() },
                { collectCartTotals(it, this) },
                { handleCartError(it) }
            )
        }
    }

    private fun getSmsVerificationIntent(): StateOrEffect {
        val bundle = Bundle()
        // The `!!` needs a customer stored under EXTRA_CUSTOMER; if none is stored, this throws
        // before any navigation is emitted.
        val customer = sharedPrefsInteractor.getObject("EXTRA_CUSTOMER", Customer::class.java)!!
        bundle.putString("EXTRA_POP_TO_DESTINATION", "MyInformation")
        bundle.putString("EXTRA_SUCCESS_REDIRECT_DESTINATION", "WEB_VIEW")
        bundle.putString("EXTRA_BEARER_TOKEN", sharedPrefsInteractor.getString("EXTRA_BEARER_TOKEN"))
        bundle.putParcelable("EXTRA_CUSTOMER", customer)
        bundle.putString("EXTRA_PHONE_NUMBER", customer.phoneNumber)
        // The bundle names MyInformation as the pop destination and WEB_VIEW as the success
        // redirect, and passes the stored bearer token and the customer's phone number.
        return NavigationTo("MyInformation", bundle)
    }

    /**
     * Each event returns a fresh cold flow. Among lifecycle events, only ON_START reloads the
     * cart; every other lifecycle event yields NoOp.
     */
    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> = when (event) {
        is LifecycleEvent -> if (event.lifecycle == Lifecycle.Event.ON_START) getCartDataFlow() else flowOf(NoOp)
        is InitData -> getCartDataFlow()
        is OnDeleteClick -> flow {
            // The row is found by id rather than position, so the lookup stays correct if rows
            // moved after the click. For example, with rows holding ids 7 and 9, deleting id 9
            // gives index 1.
            val index = viewState.value.state.items.indexOfFirst {
                it is CartWidgetItem && it.data.id == event.id
            }
            // If the id is not in the list, for example a row already removed, the flow ends
            // without emitting anything.
            if (index == -1) return@flow
            // The row shows as swiped while the request runs. On failure it returns to Default,
            // and on success it is dropped from the list.
            emit(changeCartWidgetState(index, CartWidgetState.Swiped))
            // The row is dropped by the index found before the request.
            handleRequest(
                { DeleteItemFlow(this@CartVM, event)() },
                { DeleteEventHandler(this@CartVM, this, index, event).handle() },
                { DeleteErrorHandler(this, this@CartVM, index).handle(it) }
            )
        }
        is OnEditClick -> flow {
            // The position comes from the click and is not checked, so a row that is not a
            // CartWidgetItem makes the cast throw.
            val item = viewState.value.state.items[event.position] as CartWidgetItem
            val bundle = Bundle()
            // ::onRefresh goes into the callback data so the sheet can trigger a full reload,
            // since onRefresh sends InitData.
            bundle.putParcelable(
                "EXTRA_DATA",
                ConfigurableProductCallbackData(
                    true,
                    false,
                    item.data.toConfigurableProductCallbackData(),
                    ::onRefresh
                )
            )
            emit(NavigationTo("CONFIGURABLE_PRODUCT_BOTTOM_SHEET", bundle))
        }
        is OnCheckoutClick -> flow {
            // Sold out, timed out or failed items block the checkout
            val unavailableItem = viewState.value.state.items
                .filter { it is CartWidgetItem }
                .firstOrNull {
                    // Only CartWidgetItem rows reach this point, because of the filter above, so
                    // the cast cannot fail here.
                    val item = it as CartWidgetItem
                    val status = item.data.statusType.value
                    // A row with remoteError set blocks checkout even if its status is fine.
                    // firstOrNull stops at the first blocking row.
                    status == ProductStatusType.SoldOut || status == ProductStatusType.TimedOut || item.data.remoteError
                }
            when {
                // This branch comes first, so a guest with a sold-out item sees the error snack
                // rather than guest checkout.
                unavailableItem != null -> emit(
                    ShowSnack(
                        resources.getString(R.string.please_remove_cart_items_error),
                        SnackBarStyle(redVeinsBlood, com.welnolix.common.R.drawable.ic_error)
                    )
                )
                // Guests go to GuestCheckoutScreen on the Main nav controller with an empty
                // bundle.
                !cartInteractor.isLoggedIn() ->
                    emit(NavigationTo("GuestCheckoutScreen", Bundle(), NavControllerType.Main))
                // isVerified is set only by TotalsState. Until totals arrive it keeps its initial
                // false, so checkout goes to SMS verification.
                !viewState.value.state.isVerified -> emit(getSmsVerificationIntent())
                else -> {
                    // Logged-in, verified users with no blocking rows open the checkout page in
                    // WEB_VIEW, with the back button visible.
                    val bundle = Bundle()
                    bundle.putString("EXTRA_TITLE", resources.getString(com.welnolix.feature.common.R.string.checkout))
                    bundle.putString("EXTRA_URL", "checkout")
                    bundle.putBoolean("EXTRA_OVERRIDE_URL", true)
                    bundle.putBoolean("EXTRA_IS_BACK_VISIBLE", true)
                    emit(NavigationTo("WEB_VIEW", bundle, NavControllerType.Main))
                }
            }
        }
        is OnItemQuantityChange -> flow {
            // The row's data is read by position when the flow runs, not when the user changed the
            // quantity.
            val data = (viewState.value.state.items[event.position] as CartWidgetItem).data
            handleRequest(
                { UpdateCartItemFlow(this@CartVM, data, event)() },
                // The cart manager takes the response, then the loader ends and a refresh reloads
                // the whole cart.
                { CartItemAddAction(this@CartVM, data, this, event)(it) },
                { ExceptionSnackAction(this@CartVM)(it) }
            )
        }
        is OnEmptyButtonClick -> flow {
            NavigateToBottomAction()(this)
        }
        is PayloadEvent -> flow {
            // Payload events go straight to CartScreenRequestHandler; the flow emits nothing
            // directly here.
            CartScreenRequestHandler(event)()
        }
        else -> flow {
            // Unhandled events go to the base class. HideKeyboard is emitted only after the base
            // flow completes.
            emitAll(super.bindEvents(event))
            emit(HideKeyboard)
        }
    }

    /**
     * trySendBlocking can block the calling thread while the channel has no room; the other on*
     * senders below behave the same way.
     */
    fun onCheckoutClick() {
        eventChannel.trySendBlocking(OnCheckoutClick)
    }

    fun onContinueShoppingClick() {
        eventChannel.trySendBlocking(OnContinueShoppingClick)
    }

    fun onCouponApplyClick() {
        eventChannel.trySendBlocking(OnCouponApplyClick)
    }

    fun onDeleteClick(id: Int) {
        eventChannel.trySendBlocking(OnDeleteClick(id))
    }

    fun onEditClick(position: Int) {
        eventChannel.trySendBlocking(OnEditClick(position))
    }

    fun onEmptyButtonClick() {
        eventChannel.trySendBlocking(OnEmptyButtonClick)
    }

    // Clicks on cart items are not handled
    fun onItemClick(position: Int) {}

    fun onItemQuantityChange(position: Int, quantity: Int) {
        eventChannel.trySendBlocking(OnItemQuantityChange(position, quantity))
    }

    /**
     * Refresh reuses InitData, so it is skipped by the isLoading check just like a normal load.
     */
    override suspend fun onRefresh() {
        eventChannel.trySendBlocking(InitData)
    }

    /**
     * WidgetList replaces the rows, ends loading and hides the empty state. TotalsState updates
     * the footer and isVerified but leaves isLoading untouched. Any other state goes to the base
     * reducer.
     */
    override fun reduce(viewState: ViewState<CartViewState>, state: State): ViewState<CartViewState> =
        when (state) {
            is WidgetList -> viewState.copy(
                state = viewState.state.copy(items = state.list),
                isLoading = false,
                emptyState = EmptyState(false)
            )
            is TotalsState -> {
                // copy keeps the footer's other fields; only the total and its widgets come from
                // the totals state.
                val footer = viewState.state.cartFooter.copy(
                    totalPrice = state.grandTotal,
                    widgets = state.items
                )
                viewState.copy(
                    state = viewState.state.copy(cartFooter = footer, isVerified = state.isVerified),
                    emptyState = EmptyState(false)
                )
            }
            else -> super.reduce(viewState, state)
        }

    /**
     * The first state has a toolbar without a back button, no rows, and a footer with an empty
     * total string and no widgets.
     */
    override fun setInitialState(): ViewState<CartViewState> {
        val toolbar = BaseToolbarItem(resources.getString(R.string.my_cart), isBackVisible = false)
        val footer = CartFooterItem(totalPrice = "", widgets = ArrayList())
        val state = CartViewState(toolbar, emptyList(), footer, false)
        return ViewState(state = state, toolbarHeight = BASE_TOOLBAR_HEIGHT)
    }

    companion object {
        const val GRAND_TOTAL = "grand_total"
        const val STORE_CREDIT = "amstorecredit_max"
        /**
         * Because it is a var in the companion object, this flag is shared by every CartVM
         * instance.
         */
        var THROTTLE_REQUEST = false
    }
}
