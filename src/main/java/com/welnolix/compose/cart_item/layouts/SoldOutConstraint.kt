/*
 * Places an element 8 dp below the sold-out reference and 8 dp after the image's end. Only top and
 * start are linked, so the element is neither stretched nor aligned to the end.
 */
package com.welnolix.compose.cart_item.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Layout constraint for sold out indicator
 */
internal class SoldOutConstraint(
    private val soldOutRef: ConstrainedLayoutReference,
    private val imageRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(soldOutRef.bottom, margin = 8.dp)
            start.linkTo(imageRef.end, margin = 8.dp)
        }
    }
}
