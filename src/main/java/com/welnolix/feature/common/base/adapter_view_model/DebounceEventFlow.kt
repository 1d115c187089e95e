/*
 * Wraps a flow of debounced values so that collectors get the Event each value carries, unwrapped
 * by DebounceEventCollector.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DebounceEventFlow(private val source: Flow<Any?>) : Flow<Event> {
    override suspend fun collect(collector: FlowCollector<Event>) = source.collect(DebounceEventCollector(collector))
}
