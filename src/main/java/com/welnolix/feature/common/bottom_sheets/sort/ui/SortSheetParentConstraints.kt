package com.welnolix.feature.common.bottom_sheets.sort.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

// Pins the sheet to the parent's top and stretches it across the parent's width.
internal object SortSheetParentConstraints : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope): Unit = with(scope) {

        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top)

        // Bottom is left unlinked, so height follows the content while width spans the
        // start-to-end links.
        width = Dimension.fillToConstraints

    }

}
