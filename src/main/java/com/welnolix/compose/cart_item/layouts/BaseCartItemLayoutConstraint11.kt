/*
 * Places a cart item element 8dp below the price reference and 8dp right of the image, with its
 * end 8dp from the parent's end.
 */
package com.welnolix.compose.cart_item.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BaseCartItemLayoutConstraint11(
    private val priceRef: ConstrainedLayoutReference,
    private val imageRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(priceRef.bottom, margin = 8.dp)
        scope.start.linkTo(imageRef.end, margin = 8.dp)
        scope.end.linkTo(scope.parent.end, margin = 8.dp)
        // Width fills the space between both horizontal anchors, less the margins.
        scope.width = Dimension.fillToConstraints
    }

}
