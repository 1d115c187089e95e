/*
 * Forwards each first-visible index the flow emits to the view model, one call per value, in
 * emission order.
 */
package com.peltatro.categories.list_category.ui

import com.peltatro.categories.list_category.ListCategoryVM

import kotlinx.coroutines.flow.FlowCollector

internal class FirstVisibleIndexCollector(
    private val viewModel: ListCategoryVM
): FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        viewModel.onFirstVisibleScrollPosition(value)
    }

}
