/*
 * Constraint block for Compose ConstraintLayout that links all four edges of a composable to the
 * given reference and stretches both dimensions between those links, so the composable exactly
 * covers that reference.
 */
package com.welnolix.feature.common.bottom_sheets.configurable_product.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class FillContentConstraints(private val contentRef: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(contentRef.start)
            end.linkTo(contentRef.end)
            top.linkTo(contentRef.top)
            bottom.linkTo(contentRef.bottom)
            height = Dimension.fillToConstraints
            width = Dimension.fillToConstraints
        }
    }
}
