/*
 * Anchors a composable inside the image's bottom-end corner with no margins; its top and start
 * stay free, so it keeps its wrapped size.
 */
package com.welnolix.compose.product_slider.layouts

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ImageEndBottomConstraints(
    private val imageRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(imageRef.end)
        scope.bottom.linkTo(imageRef.bottom)
    }
}
