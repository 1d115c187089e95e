/*
 * Composable that draws the shared base toolbar from the toolbar item held in the list category
 * view state.
 */
package com.peltatro.categories.list_category.ui

import androidx.compose.runtime.Composable
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.toolbar.BaseToolbar
import com.peltatro.categories.list_category.ListCategoryViewState

@Composable
fun ListCategoryToolbar(viewState: ViewState<ListCategoryViewState>) {
    BaseToolbar(viewState.state.toolbarItem)
}
