/*
 * Collects the view model's effect stream and, for each scroll effect, animates the grid to that
 * effect's position.
 */
package com.peltatro.single_product.single_product.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.welnolix.feature.common.base.adapter_view_model.ScrollTo
import com.peltatro.single_product.single_product.SingleProductVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SingleProductEffectsCollector(
    private val viewModel: SingleProductVM,
    private val coroutineScope: CoroutineScope,
    private val lazyGridState: LazyGridState,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Suspends while the effect flow is being collected. Each scroll is launched in the
     * constructor's coroutine scope, so the animation runs on its own and collection moves on
     * without waiting.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.effect.collect { effect ->
            when (effect) {
                is ScrollTo -> {
                    coroutineScope.launch { lazyGridState.animateScrollToItem(effect.position) }
                }
            }
        }
    }
}
