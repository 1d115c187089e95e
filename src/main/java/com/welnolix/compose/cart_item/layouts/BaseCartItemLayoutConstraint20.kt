/*
 * Places an element flush under the header reference, 8dp right of the image, ending 8dp before
 * the parent's end.
 */
package com.welnolix.compose.cart_item.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class BaseCartItemLayoutConstraint20 constructor(
    private val headerRef: ConstrainedLayoutReference,
    private val imageRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(headerRef.bottom)
        scope.start.linkTo(imageRef.end, margin = 8.dp)
        scope.end.linkTo(scope.parent.end, margin = 8.dp)
        // Filling to constraints sizes the width from those two horizontal anchors rather than the
        // content.
        scope.width = Dimension.fillToConstraints
    }

}
