/*
 * Forwards each collected Event into the model's eventChannel.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.FlowCollector

internal class EventChannelCollector(private val model: BaseAnimatedBuyNowButtonViewModel<*>) :
  FlowCollector<Event> {

  override suspend fun emit(value: Event) {
    // trySendBlocking blocks the thread while the channel is full, and its result is ignored, so a
    // send to a closed channel is dropped silently.
    model.eventChannel.trySendBlocking(
      value
    )
  }

}
