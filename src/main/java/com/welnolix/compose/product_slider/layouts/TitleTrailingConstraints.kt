/*
 * Places a composable 4 dp below the title and 8 dp from the parent's end edge.
 */
package com.welnolix.compose.product_slider.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TitleTrailingConstraints(
    private val titleRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(titleRef.bottom, margin = 4.dp)
        // Start is left unconstrained, so the element keeps its wrapped width and hugs the
        // trailing edge.
        scope.end.linkTo(scope.parent.end, margin = 8.dp)
    }
}
