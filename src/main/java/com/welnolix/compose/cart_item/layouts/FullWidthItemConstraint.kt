package com.welnolix.compose.cart_item.layouts

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Layout constraint for elements that should use full available width (item)
 */
internal object FullWidthItemConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            // Stretches between parent start and end regardless of content width; only the top
            // edge is anchored.
            width = Dimension.fillToConstraints
        }
    }
}
