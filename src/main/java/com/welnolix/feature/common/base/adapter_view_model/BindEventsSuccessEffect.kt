/*
 * A suspend function object that takes the notify-me reply text and emits on the given collector.
 * It first sends a state update for the clicked item, if that item is still in the view state, and
 * then a green success snackbar carrying the reply.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.common.R
import com.welnolix.compose.adapter.setBuyButtonState
import com.welnolix.compose.main_deal.components.BuyButtonState
import com.welnolix.style.ui.theme.snackSuccessGreen

import kotlinx.coroutines.flow.FlowCollector

/** On a successful notify-me request, resets the item's buy button and shows the shop's message. */
internal class BindEventsSuccessEffect(
    private val viewModel: BaseWidgetAdapterViewModel<*>,
    private val collector: FlowCollector<StateOrEffect>,
    private val event: Event
) : suspend (String) -> Unit {
    override suspend operator fun invoke(message: String) {
        // Assumes the event is OnNotifyMe; any other event throws ClassCastException here.
        val clickData = (event as OnNotifyMe).clickData
        // An item no longer in the list gets no state update, but the snackbar below is still
        // shown.
        viewModel.viewState.value.state.items.find { it.key == clickData.key }?.let {
            collector.emit(
                BaseAdapterItemState(
                    viewModel.findPositionByKey(clickData.key),
                    it.setBuyButtonState(it, clickData, BuyButtonState.NoOp)
                )
            )
        }
        collector.emit(ShowSnack(message, SnackBarStyle(snackSuccessGreen, R.drawable.ic_check_mark_success)))
    }
}
