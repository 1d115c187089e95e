package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import kotlinx.coroutines.flow.FlowCollector

// Unwraps each debounced value and forwards the event it carries.
class DebounceEventCollector<T>(private val collector: FlowCollector<Event>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Every value must be a DebounceEvent; any other value fails this cast with
        // ClassCastException and ends collection.
        val event = (value as DebounceEvent).event
        collector.emit(event)
    }
}
