package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.common.R
import com.welnolix.compose.adapter.setBuyButtonState
import com.welnolix.compose.main_deal.components.BuyButtonState
import com.welnolix.feature.common.managers.Action
import com.welnolix.feature.common.managers.CartEvent
import com.welnolix.notify_me.SubscribePost
import com.welnolix.style.ui.theme.snackSuccessGreen
import com.peltatro.unbdx_analytics.Unbdx
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

abstract class BaseWidgetAdapterViewModel<VS> : BaseAdapterViewModel<VS>() {

    /**
     * This is final so subclasses cannot intercept cart and notify-me events. Every other event
     * goes to the base class.
     */
    final override fun bindEvents(event: Event): Flow<StateOrEffect> =
        when (event) {
            is AddToCart -> flow { handleAddToCart(event) }
            is OnNotifyMe -> flow { handleNotifyMe(event) }
            else -> super.bindEvents(event)
        }

    private suspend fun FlowCollector<StateOrEffect>.handleAddToCart(event: AddToCart) {
        val clickData = event.clickData
        // An unknown key ends the handler silently: no loading state, no request, no analytics.
        val item = viewState.value.state.items.find { it.key == clickData.key } ?: return
        // The SKU, quantity and analytics data are read before the Loading state replaces the
        // item.
        val sku = getSku(item, clickData)
        val quantity = getQuantity(item, clickData)
        val analyticsProductData = getAnalyticsProductData(item, clickData)
        emit(
            BaseAdapterItemState(
                position = findPositionByKey(clickData.key),
                item = setBuyButtonState(item, item, clickData, BuyButtonState.Loading)
            )
        )

        with(clickData) {
            // The search click is logged only on "SearchScreen" and before the request, so it
            // counts even when adding to the cart fails.
            when(MVI.currentScreenRoute) {
                "SearchScreen" -> {
                    Unbdx.logSearchProductClick(sku)
                }
            }
        }

        handleRequest(
            request = { addToCartRequest(sku, quantity) },
            doOnSuccess = { data ->
                cartManager.updateSingleItem(CartEvent.Add, data.sku, data.itemId, data)
                logAnalytics {
                    logAnalyticsBlock(analyticsProductData, Action.AddToCart)
                }
                viewState.value.state.items.find { it.key == clickData.key }?.let {
                    emit(
                        BaseAdapterItemState(
                            position = findPositionByKey(clickData.key),
                            item = setBuyButtonState(it, it, clickData, BuyButtonState.NoOp)
                        )
                    )
                }
                cartManager.updateCartNumber(Action.AddToCart)
            },
            doOnFailure = { error ->
                viewState.value.state.items.find { it.key == clickData.key }?.let {
                    emit(
                        BaseAdapterItemState(
                            position = findPositionByKey(clickData.key),
                            item = setBuyButtonState(it, it, clickData, BuyButtonState.NoOp)
                        )
                    )
                }
                snack(error)
            },
            updateState = true
        )
    }

    private suspend fun FlowCollector<StateOrEffect>.handleNotifyMe(event: OnNotifyMe) {
        val clickData = event.clickData
        val userCustomer = cacheRepository.getStateFlow(scope).value
        if (userCustomer != null) {
            // If the click carries no value, nothing is requested and nothing is emitted.
            clickData.value?.let { sku ->
                handleRequest(
                    request = {
                        flowOf(notifyMeInteractor.subscribeOnProduct(sku, SubscribePost(userCustomer.email)))
                    },
                    doOnSuccess = { message: String ->
                        showNotifyMeSuccess(event, message)
                    }
                )
            }
        } else {
            // in case user is null it will be redirected to auth for subscription
            emit(NavigateTo(Registration.createRoute()))
        }
    }

    private suspend fun FlowCollector<StateOrEffect>.showNotifyMeSuccess(event: Event, message: String) {
        // The cast holds because handleNotifyMe is the only caller and always passes an
        // OnNotifyMe.
        val clickData = (event as OnNotifyMe).clickData
        viewState.value.state.items.find { it.key == clickData.key }?.let {
            emit(
                BaseAdapterItemState(
                    position = findPositionByKey(clickData.key),
                    item = setBuyButtonState(it, it, clickData, BuyButtonState.NoOp)
                )
            )
        }
        emit(ShowSnack(message, SnackBarStyle(snackSuccessGreen, R.drawable.ic_check_mark_success)))
    }
}
