/*
 * Places a ConstraintLayout child 4dp below the title, between the parent's start and the price's
 * start. Instances serve as the ConstrainScope lambda for constrainAs.
 */
package com.welnolix.compose.product_slider.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TitleAndPriceConstraints(
    private val titleRef: ConstrainedLayoutReference,
    private val priceRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(titleRef.bottom, margin = 4.dp)
            end.linkTo(priceRef.start, margin = 8.dp)
            start.linkTo(parent.start, margin = 8.dp)
            // Width is the gap from parent start to price start, minus both 8dp margins.
            width = Dimension.fillToConstraints
        }
    }

}
