/*
 * Constraint block for constrainAs that places an element directly under containerRef, 16 dp in
 * from each parent side.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ContainerBelowConstraints(
    private val containerRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(row: ConstrainScope) {
        row.top.linkTo(containerRef.bottom)
        row.start.linkTo(row.parent.start, margin = 16.dp)
        row.end.linkTo(row.parent.end, margin = 16.dp)
        // Width spans the gap between the start and end links: a 360 dp wide parent gives 360 - 2
        // × 16 = 328 dp.
        row.width = Dimension.fillToConstraints
    }
}
