/*
 * Pins a composable to the parent's top edge and stretches it to the full parent width with zero
 * margins; as an object, it holds no reference, so a single instance serves every use.
 */
package com.welnolix.compose.product_slider.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object TopAlignedConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, margin = 0.dp)
        scope.start.linkTo(scope.parent.start, margin = 0.dp)
        scope.end.linkTo(scope.parent.end, margin = 0.dp)
        // Height is left at its default wrapped size.
        scope.width = androidx.constraintlayout.compose.Dimension.fillToConstraints
    }
}
