/*
 * Places the details section 8 dp below the quantity reference, between the image's end and the
 * price's start, with an 8 dp gap on each side.
 */
package com.welnolix.compose.cart_item.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Layout constraint for details section
 */
internal class DetailsConstraint(
    private val quantityRef: ConstrainedLayoutReference,
    private val imageRef: ConstrainedLayoutReference,
    private val priceRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(quantityRef.bottom, margin = 8.dp)
            start.linkTo(imageRef.end, margin = 8.dp)
            end.linkTo(priceRef.start, margin = 8.dp)
            // fillToConstraints makes the width span exactly the space between those two links, so
            // the section cannot run into the image or the price.
            width = Dimension.fillToConstraints
        }
    }
}
