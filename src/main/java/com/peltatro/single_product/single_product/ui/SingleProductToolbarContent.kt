/*
 * A composable callback that draws the toolbar from the toolbar item in the current view state,
 * read again on each call.
 */
package com.peltatro.single_product.single_product.ui

import androidx.compose.runtime.Composable
import com.welnolix.arthas.view_model.ViewState
import com.peltatro.single_product.single_product.SingleProductViewState

internal class SingleProductToolbarContent(
    private val viewState: ViewState<SingleProductViewState>,
) {
    @Composable
    operator fun invoke() {
        Toolbar(viewState.state.toolbarItem)
    }
}
