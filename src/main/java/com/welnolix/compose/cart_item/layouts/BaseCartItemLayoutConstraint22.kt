/*
 * Places an element 8dp below the title reference and 8dp right of the image, with its end 8dp
 * from the parent's end.
 */
package com.welnolix.compose.cart_item.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class BaseCartItemLayoutConstraint22 constructor(
    private val titleRef: ConstrainedLayoutReference,
    private val imageRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(titleRef.bottom, margin = 8.dp)
        scope.start.linkTo(imageRef.end, margin = 8.dp)
        scope.end.linkTo(scope.parent.end, margin = 8.dp)
        // The width fills the gap between the image's end and the parent's end, less the margins.
        scope.width = Dimension.fillToConstraints
    }

}
