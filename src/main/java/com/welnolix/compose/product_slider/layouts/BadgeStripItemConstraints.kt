/*
 * Places a ConstraintLayout child 8dp below a referenced item, inset 8dp from both parent edges.
 * Instances act as the ConstrainScope lambda for constrainAs.
 */
package com.welnolix.compose.product_slider.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BadgeStripItemConstraints(
    private val badgeStripItemRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(badgeStripItemRef.bottom, margin = 8.dp)
            start.linkTo(parent.start, margin = 8.dp)
            end.linkTo(parent.end, margin = 8.dp)
            // Width stretches to the span between both parent links instead of wrapping content.
            width = Dimension.fillToConstraints
        }
    }

}
