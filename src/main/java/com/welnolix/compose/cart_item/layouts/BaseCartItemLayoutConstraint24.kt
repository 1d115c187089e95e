/*
 * Places an element flush under the title reference and between the image's end and the parent's
 * end, with no margins on any side.
 */
package com.welnolix.compose.cart_item.layouts

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class BaseCartItemLayoutConstraint24 constructor(
    private val titleRef: ConstrainedLayoutReference,
    private val imageRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(titleRef.bottom)
        scope.start.linkTo(imageRef.end)
        scope.end.linkTo(scope.parent.end)
        // The width matches the gap between the two horizontal anchors.
        scope.width = Dimension.fillToConstraints
    }

}
