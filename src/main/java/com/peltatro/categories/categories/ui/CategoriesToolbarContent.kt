/*
 * Renders BaseToolbar from the toolbarItem of the ViewState's current state, read each time invoke
 * runs; invoke must be called from composable code.
 */
package com.peltatro.categories.categories.ui

import androidx.compose.runtime.Composable
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.toolbar.BaseToolbar
import com.peltatro.categories.categories.CategoriesViewState

internal class CategoriesToolbarContent(private val viewState: ViewState<CategoriesViewState>) {

    @Composable
    fun invoke() {
        BaseToolbar(viewState.state.toolbarItem)
    }

}
