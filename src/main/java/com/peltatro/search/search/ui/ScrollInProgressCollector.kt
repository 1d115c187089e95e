/*
 * Forwards each scrolling or idle flag that a flow emits to the search view model's
 * scrollInProgress callback.
 */
package com.peltatro.search.search.ui

import com.peltatro.search.search.SearchVM

import kotlinx.coroutines.flow.FlowCollector

internal class ScrollInProgressCollector(
    private val viewModel: SearchVM,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.scrollInProgress(value)
    }
}
