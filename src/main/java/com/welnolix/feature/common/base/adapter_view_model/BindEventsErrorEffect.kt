/*
 * Called by handleRequest when the notify-me request fails. It looks the clicked item up again in
 * the current state rather than reusing an earlier copy, resets its buy button to NoOp, and
 * returns a snack built from the exception.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.compose.adapter.setBuyButtonState
import com.welnolix.compose.main_deal.components.BuyButtonState

import kotlinx.coroutines.flow.FlowCollector

/** On a failed notify-me request, resets the item's buy button and shows the error. */
internal class BindEventsErrorEffect(
    private val viewModel: BaseWidgetAdapterViewModel<*>,
    private val collector: FlowCollector<StateOrEffect>,
    private val event: Event
) : suspend (Exception) -> StateOrEffect {
    override suspend operator fun invoke(e: Exception): StateOrEffect {
        val oldState = viewModel.viewState.value.state
        // If the item has left the list since the click, no reset is emitted, but the snack is
        // still returned.
        oldState.items.firstOrNull {
            it.key == (event as OnNotifyMe).clickData.key
        }?.let { oldAdapterItem ->
            collector.emit(
                BaseAdapterItemState(
                    viewModel.findPositionByKey((event as OnNotifyMe).clickData.key),
                    oldAdapterItem.setBuyButtonState(
                        oldAdapterItem,
                        (event as OnNotifyMe).clickData,
                        BuyButtonState.NoOp
                    )
                )
            )
        }
        return with(viewModel) { e.snack() }
    }
}
