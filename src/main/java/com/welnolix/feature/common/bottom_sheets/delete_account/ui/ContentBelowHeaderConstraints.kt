/*
 * Places a layout child 16 dp below the header reference, with 16 dp margins from the parent's
 * start and end, for use as a ConstraintLayout constrainAs block.
 */
package com.welnolix.feature.common.bottom_sheets.delete_account.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ContentBelowHeaderConstraints(
    private val headerRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(headerRef.bottom, margin = 16.dp)
            start.linkTo(parent.start, margin = 16.dp)
            end.linkTo(parent.end, margin = 16.dp)
            // Without fillToConstraints the child would keep its own width instead of stretching
            // between the start and end links.
            width = Dimension.fillToConstraints
        }
    }
}
