/*
 * Pins an element to its ConstraintLayout parent's top and spans it across the parent's full
 * width.
 */
package com.welnolix.feature.common.bottom_sheets.need_help.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal class ContainerConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        // Width stretches to the span between the start and end links instead of wrapping the
        // content.
        constrainAs.width = Dimension.fillToConstraints
    }
}
