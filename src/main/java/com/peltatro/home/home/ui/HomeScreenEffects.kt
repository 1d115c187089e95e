/*
 * Feeds the view model's local channel into a HomeScreenEffectCollector bound to the grid state.
 * collectEffects suspends for as long as collection runs.
 */
package com.peltatro.home.home.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.peltatro.home.home.HomeVM

internal class HomeScreenEffects(
    private val viewModel: HomeVM,
    private val lazyGridState: LazyGridState
) {

    suspend fun collectEffects() {
        viewModel.baseChannel.localChannel.collect(
            HomeScreenEffectCollector(
                lazyGridState,
                viewModel
            )
        )
    }
}
