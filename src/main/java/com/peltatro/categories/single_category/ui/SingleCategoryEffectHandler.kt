/*
 * Handles effects from the view model's channel, and only TriggerLazyColumnCheck changes anything;
 * it re-reports the grid's current first visible index with that effect's bundle.
 */
package com.peltatro.categories.single_category.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.welnolix.arthas.view_model.Effect
import com.peltatro.categories.single_category.SingleCategoryVM
import com.peltatro.categories.single_category.TriggerLazyColumnCheck

class SingleCategoryEffectHandler(
    private val viewModel: SingleCategoryVM,
    private val lazyGridState: LazyGridState
) {
    suspend fun handle(effect: Effect) {
        if (effect is TriggerLazyColumnCheck) {
            viewModel.apply {
                // Set before the call below, so onFirstVisibleScrollPosition already sees the flag
                // as false.
                blockPagerEventSending = false
                onFirstVisibleScrollPosition(lazyGridState.firstVisibleItemIndex, effect.bundle)
            }
        }
    }
}
