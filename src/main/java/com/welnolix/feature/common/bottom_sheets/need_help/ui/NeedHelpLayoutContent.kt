package com.welnolix.feature.common.bottom_sheets.need_help.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.welnolix.compose.adapter.ComposeAdapterItem
import com.welnolix.compose.bottom_sheets.BottomSheetHeader
import com.welnolix.feature.common.bottom_sheets.need_help.NeedHelpState
import com.welnolix.feature.common.bottom_sheets.need_help.NeedHelpVM

// Content of the need-help sheet's ConstraintLayout: the header box with the item list linked to it.
@Composable
internal fun ConstraintLayoutScope.NeedHelpLayoutContent(state: NeedHelpState, viewModel: NeedHelpVM) {
    // The header box and the list are placed through these two references.
    val refs: ConstraintLayoutScope.ConstrainedLayoutReferences = createRefs()
    val container: ConstrainedLayoutReference = refs.component1()
    val lazyColumn: ConstrainedLayoutReference = refs.component2()
    // The empty constraint block leaves the header box at the layout's default position. The
    // header keeps its own size instead of taking the box's minimum.
    Box(modifier = Modifier.wrapContentHeight().constrainAs(container) { }, contentAlignment = Alignment.TopStart, propagateMinConstraints = false) {
        val title = state.title
        val isCloseVisible = state.isCloseVisible
        BottomSheetHeader(title, isCloseVisible, viewModel::onCloseClick)
    }
    // The list's top is linked to the header box's top, not its bottom, so both start at the same
    // edge.
    LazyColumn(modifier = Modifier.fillMaxWidth().wrapContentHeight().constrainAs(lazyColumn) { top.linkTo(container.top) }) {
        // Every item must be a ComposeAdapterItem, or this cast throws.
        items(state.items) { baseAdapterItem ->
            (baseAdapterItem as ComposeAdapterItem<NeedHelpVM>).Compose(viewModel)
        }
    }
}
