/*
 * Draws the home toolbar as a logo toolbar whose click handler comes from the current view state,
 * not from the view model.
 */
package com.peltatro.home.home.ui

import androidx.compose.runtime.Composable
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.common.R
import com.welnolix.compose.toolbar.LogoToolbar
import com.peltatro.home.home.HomeViewState

@Composable
fun HomeToolbarContent(viewState: ViewState<HomeViewState>) {
    LogoToolbar(onClick = viewState.state.onToolbarClick, logo = R.drawable.ic_logo_description)
}
