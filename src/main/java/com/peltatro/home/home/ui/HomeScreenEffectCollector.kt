package com.peltatro.home.home.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.welnolix.arthas.view_model.Effect
import com.welnolix.arthas.view_model.ScrollTo
import com.peltatro.home.home.HomeVM
import kotlinx.coroutines.flow.FlowCollector

internal class HomeScreenEffectCollector(
    private val lazyGridState: LazyGridState,
    private val viewModel: HomeVM
) : FlowCollector<Effect> {

    override suspend fun emit(effect: Effect) {

        if (effect is ScrollTo) {
            // The offset is read before scrolling. The refresh runs only when the grid is
            // already at the top. The grid then always jumps to item 0.
            if (lazyGridState.firstVisibleItemIndex == 0 && lazyGridState.firstVisibleItemScrollOffset == 0) {
                viewModel.onRefresh()
            }
            lazyGridState.scrollToItem(index = 0)
            return
        }
    }
}
