/*
 * Puts a cart item element 8dp under the price reference and 8dp after the image, with its end
 * held 8dp inside the parent.
 */
package com.welnolix.compose.cart_item.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BaseCartItemLayoutConstraint13(
    private val priceRef: ConstrainedLayoutReference,
    private val imageRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(priceRef.bottom, margin = 8.dp)
        scope.start.linkTo(imageRef.end, margin = 8.dp)
        scope.end.linkTo(scope.parent.end, margin = 8.dp)
        // The width is stretched to span the gap between the two horizontal anchors.
        scope.width = Dimension.fillToConstraints
    }

}
