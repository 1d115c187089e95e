/*
 * Flow collector that passes each emitted first-visible grid index to the view model, together
 * with the view model's own screen bundle.
 */
package com.peltatro.categories.single_category.ui

import com.peltatro.categories.single_category.SingleCategoryVM
import kotlinx.coroutines.flow.FlowCollector

internal class FirstVisibleIndexCollector(
    private val viewModel: SingleCategoryVM
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        viewModel.onFirstVisibleScrollPosition(value, viewModel.screenBundle)
    }
}
