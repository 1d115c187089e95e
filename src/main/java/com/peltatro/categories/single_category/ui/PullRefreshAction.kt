/*
 * Zero-argument callback that, on each call, launches a new coroutine in the given scope to run
 * the view model's onRefresh and returns without waiting for it.
 */
package com.peltatro.categories.single_category.ui

import com.peltatro.categories.single_category.SingleCategoryVM

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PullRefreshAction(
    private val scope: CoroutineScope,
    private val viewModel: SingleCategoryVM
): () -> Unit {
    override fun invoke() {
        scope.launch {
            viewModel.onRefresh()
        }
    }
}
