package com.welnolix.feature.common.bottom_sheets.need_help.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.welnolix.compose.bottom_sheets.BottomSheetHeader
import com.welnolix.feature.common.bottom_sheets.need_help.NeedHelpState
import com.welnolix.feature.common.bottom_sheets.need_help.NeedHelpVM

// Content of the need-help sheet's ConstraintLayout: the header box with the contact list below it.
@Composable
internal fun ConstraintLayoutScope.NeedHelpLayoutContent(state: NeedHelpState, viewModel: NeedHelpVM) {
    // The header box and the list are placed through these two references.
    val refs: ConstraintLayoutScope.ConstrainedLayoutReferences = createRefs()
    val container: ConstrainedLayoutReference = refs.component1()
    val lazyColumn: ConstrainedLayoutReference = refs.component2()
    // The header box spans the top of the layout. The header keeps its own size instead of taking
    // the box's minimum.
    Box(modifier = Modifier.wrapContentHeight().constrainAs(container, ContainerConstraints()), contentAlignment = Alignment.TopStart, propagateMinConstraints = false) {
        val title = state.title
        val isCloseVisible = state.isCloseVisible
        BottomSheetHeader(title, isCloseVisible, viewModel::onCloseClick)
    }
    // The list sits 8dp below the header.
    LazyColumn(modifier = Modifier.fillMaxWidth().wrapContentHeight().constrainAs(lazyColumn, ContentConstraints(container)), content = ContactListContent(state, viewModel))
}
