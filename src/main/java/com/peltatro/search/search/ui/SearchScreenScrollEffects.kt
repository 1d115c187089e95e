package com.peltatro.search.search.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.welnolix.arthas.view_model.ScrollTo
import com.peltatro.search.search.SearchVM

/**
 * Collects effects from the local channel of [viewModel] and scrolls
 * [lazyGridState] back to the first item on every [ScrollTo].
 */
internal suspend fun collectScrollEffects(
    viewModel: SearchVM,
    lazyGridState: LazyGridState,
) {
    // Suspends while collecting. Effects other than ScrollTo are ignored, and the jump to the top
    // is not animated.
    viewModel.baseChannel.localChannel.collect { effect ->
        if (effect is ScrollTo) lazyGridState.scrollToItem(0, 0)
    }
}
