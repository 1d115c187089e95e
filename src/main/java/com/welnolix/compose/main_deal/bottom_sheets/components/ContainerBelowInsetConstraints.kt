/*
 * Constraint block for constrainAs that places an element 16 dp below containerRef, 8 dp in from
 * each parent side.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ContainerBelowInsetConstraints(
    private val containerRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(row: ConstrainScope) {
        row.top.linkTo(containerRef.bottom, margin = 16.dp)
        row.start.linkTo(row.parent.start, margin = 8.dp)
        row.end.linkTo(row.parent.end, margin = 8.dp)
        // Width fills the space between the links: a 360 dp wide parent gives 360 - 2 × 8 = 344
        // dp.
        row.width = Dimension.fillToConstraints
    }
}
