/*
 * Callback that starts a search on the view model each time it is invoked.
 */
package com.peltatro.search.search.ui

import com.peltatro.search.search.SearchVM

internal class SearchHandler(
    private val viewModel: SearchVM,
) : () -> Unit {
    override fun invoke() {
        viewModel.onSearch()
    }
}
