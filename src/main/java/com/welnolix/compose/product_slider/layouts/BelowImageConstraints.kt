/*
 * Pins a composable's top to the bottom of the given image and stretches it across the parent's
 * full width with no side margins.
 */
package com.welnolix.compose.product_slider.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BelowImageConstraints(
    private val imageRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(imageRef.bottom)
        scope.start.linkTo(scope.parent.start, margin = 0.dp)
        scope.end.linkTo(scope.parent.end, margin = 0.dp)
        // Without fillToConstraints, the width would wrap its content and be centered between the
        // parent edges.
        scope.width = Dimension.fillToConstraints
    }
}
