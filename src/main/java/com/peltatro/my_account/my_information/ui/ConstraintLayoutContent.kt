/*
 * Draws a screen as three children placed in a ConstraintLayout scope: a toolbar, a lazy list of
 * form items, and a footer button pinned to the bottom of the parent. The list's placement refers
 * to both the toolbar and footer references through a remembered constraint block. Every child
 * reads its data from viewState.state, and each list item is drawn by BaseAdapter together with
 * viewModel.
 */
package com.peltatro.my_account.my_information.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.welnolix.feature.common.base.adapter_view_model.BaseAdapter

/**
 * The content of MyInformation's ConstraintLayout: the toolbar, the form list and the footer. The
 * ConstraintLayout around it resets the scope and reports changed helpers on each pass.
 */
class ConstraintLayoutContent(private val scope: ConstraintLayoutScope, private val viewState: com.welnolix.arthas.view_model.ViewState<com.peltatro.my_account.my_information.MyInformationViewState>, private val viewModel: com.peltatro.my_account.my_information.MyInformationVM) {
    @Composable
    operator fun invoke() {
        with(scope) {
            // These three references link the children to each other, since the content's
            // constraints are built from toolBar and footer.
            val (toolBar, content, footer) = scope.createRefs()
            androidx.compose.foundation.layout.Box(modifier = androidx.compose.ui.Modifier.constrainAs(toolBar, FillWidthConstraints), contentAlignment = androidx.compose.ui.Alignment.TopStart) {
                com.welnolix.compose.toolbar.BaseToolbar(viewState.state.toolbarItem)
            }
            // Keyed on both references, so the same constraint block instance is reused across
            // recompositions until a reference changes.
            val contentConstraintsBlock = remember(toolBar, footer) { ToolbarToButtonConstraints(toolBar, footer) }
            androidx.compose.foundation.layout.Box(modifier = androidx.compose.ui.Modifier.padding(start = 16.dp, end = 16.dp).constrainAs(content, contentConstraintsBlock), contentAlignment = androidx.compose.ui.Alignment.TopStart) {
                // The list fills whatever bounds the content box is constrained to, with a 16dp
                // top inset and 2dp between items.
                androidx.compose.foundation.lazy.LazyColumn(modifier = androidx.compose.ui.Modifier.fillMaxSize(), contentPadding = androidx.compose.foundation.layout.PaddingValues(top = 16.dp), verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(2.dp)) {
                    val items = viewState.state.items
                    // Stable keys from AdapterItemKeySelector let Compose keep each item's state
                    // when items move or change.
                    itemsIndexed(items, key = AdapterItemKeySelector) { index, item ->
                        BaseAdapter(index, item, viewModel)
                    }
                }
            }
            // Pinned to the parent's bottom, start and end; fillToConstraints stretches the width
            // across that start-to-end span.
            androidx.compose.foundation.layout.Box(modifier = androidx.compose.ui.Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp).constrainAs(footer) {
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }, contentAlignment = androidx.compose.ui.Alignment.TopStart) {
                com.welnolix.compose.button.ButtonWidget(viewState.state.buttonItem)
            }
        }
    }
}
