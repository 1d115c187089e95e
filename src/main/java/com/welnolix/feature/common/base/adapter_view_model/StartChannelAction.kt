/*
 * Drains an event channel as a flow, keeping only the latest event after 1000 ms of quiet. The
 * upstream runs on Dispatchers.IO, and each event is unwrapped and passed to the view model's
 * collector; a null channel does nothing.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn

private suspend fun BaseAnimatedBuyNowButtonViewModel<*>.startChannelAction(
    channel: Channel<Event?>?) {
    channel?.consumeAsFlow()
        ?.debounce(1000)
        ?.flowOn(Dispatchers.IO)
        ?.let(::DebounceEventFlow)
        ?.collect(EventChannelCollector(model = this))
}
