package com.peltatro.my_account.my_information.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.welnolix.feature.common.base.adapter_view_model.BaseAdapter

class ConstraintLayoutContent(private val scope: ConstraintLayoutScope, private val changed: Int, private val onHelpersChanged: () -> Unit, private val viewState: com.welnolix.arthas.view_model.ViewState<com.peltatro.my_account.my_information.MyInformationViewState>, private val viewModel: com.peltatro.my_account.my_information.MyInformationVM) :
    Function2<androidx.compose.runtime.Composer, Int, kotlin.Unit> {
    /**
     * Skips only when (flags and 11) equals 2 and the composer allows it; flags 2 or 6 can skip,
     * flags 3 always recomposes.
     */
    override fun invoke(composer: androidx.compose.runtime.Composer, flags: Int) {
        // Skip recomposition when nothing relevant has changed.
        if (flags and 11 xor 2 == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Read before reset(), which clears the helper state behind this hash.
            val helpersHashCode = scope.helpersHashCode
            // Resetting first makes createRefs start from the same ids on every pass.
            scope.reset()
            val (toolBar, content, footer) = scope.createRefs()
            androidx.compose.foundation.layout.Box(modifier = scope.constrainAs(androidx.compose.ui.Modifier, toolBar, toolbarConstraints), contentAlignment = androidx.compose.ui.Alignment.TopStart) {
                com.welnolix.compose.toolbar.BaseToolbar(viewState.state.toolbarItem)
            }
            // Keyed on both refs, so the constraint block is rebuilt only when either ref changes.
            val contentConstraintsBlock = remember(toolBar, footer) { contentConstraints(toolBar, footer) }
            androidx.compose.foundation.layout.Box(modifier = scope.constrainAs(androidx.compose.ui.Modifier.padding(start = 16.dp, end = 16.dp), content, contentConstraintsBlock), contentAlignment = androidx.compose.ui.Alignment.TopStart) {
                androidx.compose.foundation.lazy.LazyColumn(modifier = androidx.compose.ui.Modifier.fillMaxSize(), contentPadding = androidx.compose.foundation.layout.PaddingValues(top = 16.dp), verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(2.dp)) {
                    val items = viewState.state.items
                    // Keys must be unique across items; LazyColumn rejects duplicates.
                    itemsIndexed(items, key = itemKey) { index, item ->
                        BaseAdapter(index, item, viewModel)
                    }
                }
            }
            androidx.compose.foundation.layout.Box(modifier = scope.constrainAs(androidx.compose.ui.Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp), footer) {
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }, contentAlignment = androidx.compose.ui.Alignment.TopStart) {
            }
            // The callback fires only when this pass changed the helpers.
            if (!(helpersHashCode == scope.helpersHashCode)) onHelpersChanged()
        }
    }
}
