/*
 * Runs as a suspend function against a FlowCollector. It finds the clicked adapter item by its key
 * in the current view state and derives the SKU. It then reads the stored customer from shared
 * preferences. With no customer, it emits a navigation effect carrying the SKU and stops.
 * Otherwise it emits a Loading buy-button state for that item and hands BindEventsRequest to
 * handleRequest, paired with the success and error effects built from the same view model,
 * collector and event.
 */
package com.welnolix.feature.common.base.adapter_view_model

import android.os.Bundle

import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.compose.adapter.setBuyButtonState
import com.welnolix.compose.main_deal.components.BuyButtonState
import com.welnolix.models.authorisation.Customer

import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles a notify-me click: asks for sign-in via the bottom sheet when no customer is stored,
 * otherwise shows a loading buy button and sends the request.
 */
internal class BindEventsEffect(
    private val viewModel: BaseWidgetAdapterViewModel<*>,
    private val event: Event
) : suspend (FlowCollector<StateOrEffect>) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<StateOrEffect>) {
        val oldState = viewModel.viewState.value.state
        // If no item in the current state has the click's key, the effect ends here without
        // emitting anything. The event must be an OnNotifyMe; any other Event makes this cast
        // throw ClassCastException.
        val buyNowBaseAdapterItem = oldState.items.firstOrNull {
            it.key == (event as OnNotifyMe).clickData.key
        } ?: return

        val sku = viewModel.getSku(
            buyNowBaseAdapterItem,
            (event as OnNotifyMe).clickData
        )

        val customer: Customer? = viewModel.sharedPrefsInteractor
            .getObject("EXTRA_CUSTOMER", Customer::class.java)

        // The prefs key EXTRA_CUSTOMER decides the branch: a missing or unreadable customer object
        // counts as signed out.
        if (customer == null) {
            collector.emit(
                NavigationTo(
                    "NOTIFY_ME_BOTTOM_SHEET",
                    Bundle().apply {
                        putString("EXTRA_SKU", sku)
                    }
                )
            )
            // Returning here means no request is ever sent for a signed-out user; only the bottom
            // sheet opens.
            return
        } else {
            // Loading is emitted before the request so the button shows progress while it runs;
            // BindEventsErrorEffect later sets it back to NoOp on failure.
            collector.emit(
                BaseAdapterItemState(
                    viewModel.findPositionByKey(
                        (event as OnNotifyMe).clickData.key
                    ),
                    buyNowBaseAdapterItem.setBuyButtonState(
                        buyNowBaseAdapterItem,
                        (event as OnNotifyMe).clickData,
                        BuyButtonState.Loading
                    )
                )
            )
        }

        // Here customer is smart-cast to non-null, so BindEventsRequest always receives a real
        // customer.
        with(viewModel) { collector.handleRequest(
            BindEventsRequest(
                viewModel = viewModel,
                sku = sku,
                customer = customer
            ),
            BindEventsSuccessEffect(
                viewModel = viewModel,
                collector = collector,
                event = event
            ),
            BindEventsErrorEffect(
                viewModel = viewModel,
                collector = collector,
                event = event
            ),
            true
        ) }
    }
}
