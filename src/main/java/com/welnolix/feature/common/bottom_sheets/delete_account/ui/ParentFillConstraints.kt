package com.welnolix.feature.common.bottom_sheets.delete_account.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Constrains a child to fill the parent's width and align it to the top.
 */
internal object ParentFillConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // fillToConstraints stretches the width to the start and end links, ignoring the
            // content's own width.
            width = Dimension.fillToConstraints
        }
    }
}
