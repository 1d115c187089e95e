/*
 * Overlays a composable exactly on the image by linking all four edges to the image's edges.
 */
package com.welnolix.compose.product_slider.layouts

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class FillImageConstraints(
    private val imageRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(imageRef.top)
        scope.bottom.linkTo(imageRef.bottom)
        scope.start.linkTo(imageRef.start)
        scope.end.linkTo(imageRef.end)
        // Both dimensions must fill, or the element would only be centered on the image instead of
        // covering it.
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.fillToConstraints
    }
}
