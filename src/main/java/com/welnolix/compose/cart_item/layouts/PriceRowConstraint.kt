/*
 * Places the price row 8 dp below the price reference, starting 8 dp after the image and ending 8
 * dp before the parent's end.
 */
package com.welnolix.compose.cart_item.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Layout constraint for price row
 */
internal class PriceRowConstraint(
    private val priceRef: ConstrainedLayoutReference,
    private val imageRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(priceRef.bottom, margin = 8.dp)
            start.linkTo(imageRef.end, margin = 8.dp)
            end.linkTo(parent.end, margin = 8.dp)
            // Because both horizontal sides are linked, fillToConstraints gives the row all the
            // width left between the image and the parent's edge.
            width = Dimension.fillToConstraints
        }
    }
}
