/*
 * Turns each string the flow emits into an OnAutocomplete event sent on the view model's event
 * channel.
 */
package com.peltatro.search.search

import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.FlowCollector

internal class AutocompleteCollector constructor(
    private val vm: SearchVM,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        vm.eventChannel.trySendBlocking(OnAutocomplete(value))
    }
}
