/*
 * Positions an element 8dp beneath the price reference, starting 8dp after the image and ending
 * 8dp short of the parent's end.
 */
package com.welnolix.compose.cart_item.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class BaseCartItemLayoutConstraint17 constructor(
    private val priceRef: ConstrainedLayoutReference,
    private val imageRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(priceRef.bottom, margin = 8.dp)
        scope.start.linkTo(imageRef.end, margin = 8.dp)
        scope.end.linkTo(scope.parent.end, margin = 8.dp)
        // Fill-to-constraints sizes the width to the space between start and end anchors.
        scope.width = Dimension.fillToConstraints
    }

}
