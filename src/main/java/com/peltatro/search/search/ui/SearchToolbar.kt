/*
 * Draws the shared base toolbar from the toolbar item held in the current search view state.
 */
package com.peltatro.search.search.ui

import androidx.compose.runtime.Composable

import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.toolbar.BaseToolbar
import com.peltatro.search.search.SearchViewState

@Composable
internal fun SearchToolbar(viewState: ViewState<SearchViewState>) {
    BaseToolbar(
        viewState.state.toolbarItem
    )
}
