package com.peltatro.search.search.ui

import androidx.compose.foundation.lazy.grid.LazyGridState

import com.welnolix.arthas.view_model.ViewState
import com.peltatro.search.search.SearchViewState

// Jumps back to the top only while the first page is loading, not when further pages are appended.
suspend fun scrollToTopOnLoad(
    viewState: ViewState<SearchViewState>,
    lazyGridState: LazyGridState,
) {
    // A loadingPage of zero also counts as a first load; higher pages keep the position.
    if (viewState.state.loadingPage <= 1) {
        lazyGridState.scrollToItem(0)
    }
}
