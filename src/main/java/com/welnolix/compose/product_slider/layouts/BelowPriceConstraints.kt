/*
 * Places a composable 8 dp below the price and stretches it across the parent, inset 8 dp on each
 * side.
 */
package com.welnolix.compose.product_slider.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BelowPriceConstraints(
    private val priceRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(priceRef.bottom, margin = 8.dp)
        scope.start.linkTo(scope.parent.start, margin = 8.dp)
        scope.end.linkTo(scope.parent.end, margin = 8.dp)
        // The width becomes the parent width minus both margins, so a 360 dp parent gives 344 dp.
        scope.width = androidx.constraintlayout.compose.Dimension.fillToConstraints
    }
}
