/*
 * Stateless constrain block that stretches an element across the parent, inset 16dp on each side,
 * and anchors only its bottom.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

/** Spans the parent width with 16dp side margins, aligned to the bottom. */
private object OptionRowPriceConstraints :
    Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start, margin = 16.dp)
        constrainScope.end.linkTo(constrainScope.parent.end, margin = 16.dp)
        // No top link is set, so the element rests on the parent's bottom edge and is not
        // centered.
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        // Because both ends are linked, fillToConstraints makes the width equal to the parent
        // width minus 32dp.
        constrainScope.width = Dimension.fillToConstraints
    }
}
