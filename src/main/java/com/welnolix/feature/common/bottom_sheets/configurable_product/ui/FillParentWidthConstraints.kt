/*
 * Constraint block that links a composable's start, end and top to the parent and stretches its
 * width between them, leaving its height at the default wrap-content size.
 */
package com.welnolix.feature.common.bottom_sheets.configurable_product.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object FillParentWidthConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            width = Dimension.fillToConstraints
        }
    }
}
