/*
 * Anchors an element 8dp below the price reference and 8dp past the image's end, ending 8dp before
 * the parent's end edge.
 */
package com.welnolix.compose.cart_item.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BaseCartItemLayoutConstraint15(
    private val priceRef: ConstrainedLayoutReference,
    private val imageRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(priceRef.bottom, margin = 8.dp)
        scope.start.linkTo(imageRef.end, margin = 8.dp)
        scope.end.linkTo(scope.parent.end, margin = 8.dp)
        // The width comes from the horizontal anchors, not the content, minus the margins.
        scope.width = Dimension.fillToConstraints
    }

}
