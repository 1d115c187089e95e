/*
 * Places a composable across the parent's width between the toolbar's bottom and the footer's top.
 */
package com.peltatro.cart.cart.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ToolbarFooterConstraint(
    private val toolbarRef: ConstrainedLayoutReference,
    private val footerRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = constrainAs.run {
        top.linkTo(toolbarRef.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        bottom.linkTo(footerRef.top)
        // Without this the height would wrap content and center between the anchors instead of
        // filling the gap.
        height = Dimension.fillToConstraints
    }
}
