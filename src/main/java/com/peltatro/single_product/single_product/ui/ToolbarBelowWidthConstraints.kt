/*
 * Places an element directly under the toolbar, inset 10 dp from the parent's start and 16 dp from
 * its end.
 */
package com.peltatro.single_product.single_product.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ToolbarBelowWidthConstraints(
    private val toolbarRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start, 10.dp)
            end.linkTo(parent.end, 16.dp)
            top.linkTo(toolbarRef.bottom, 0.dp)
            // Width fills the gap between those insets, so a 360 dp wide parent gives 334 dp.
            width = Dimension.fillToConstraints
        }
    }
}
