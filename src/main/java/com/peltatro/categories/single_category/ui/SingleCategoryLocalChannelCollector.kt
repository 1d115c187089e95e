/*
 * Builds one effect handler and passes it each effect from the view model's local channel.
 */
package com.peltatro.categories.single_category.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.peltatro.categories.single_category.SingleCategoryVM
import kotlinx.coroutines.flow.collectLatest

class SingleCategoryLocalChannelCollector(
    private val viewModel: SingleCategoryVM,
    private val lazyGridState: LazyGridState
) {
    suspend fun collect() {
        SingleCategoryEffectHandler(viewModel, lazyGridState)
            .also {
                // collectLatest cancels a handle call that is still running when a newer effect
                // arrives.
                viewModel.baseChannel.localChannel.collectLatest(it::handle)
            }
    }
}
