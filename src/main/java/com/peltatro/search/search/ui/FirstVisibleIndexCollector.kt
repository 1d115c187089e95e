/*
 * Forwards each first-visible-index value that a flow emits to the search view model's
 * scroll-position callback.
 */
package com.peltatro.search.search.ui

import com.peltatro.search.search.SearchVM

import kotlinx.coroutines.flow.FlowCollector

internal class FirstVisibleIndexCollector(
    private val viewModel: SearchVM,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        viewModel.onFirstVisibleScrollPosition(value)
    }
}
