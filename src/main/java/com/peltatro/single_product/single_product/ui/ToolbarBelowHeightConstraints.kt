/*
 * Places an element between the toolbar's bottom and the parent's bottom, spanning the parent's
 * full width.
 */
package com.peltatro.single_product.single_product.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ToolbarBelowHeightConstraints(
    private val toolbarRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(toolbarRef.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            // Stretches the height to exactly the space between the top and bottom links instead
            // of wrapping the content.
            height = Dimension.fillToConstraints
        }
    }
}
