/*
 * Constraint block, usable as a constrainAs lambda, that pins an element's four edges to the
 * matching edges of the given reference and stretches it to fill them, so it exactly overlays that
 * reference.
 */
package com.welnolix.feature.common.bottom_sheets.delete_account.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainToContent(
    private val contentRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(contentRef.start)
        constrainAs.end.linkTo(contentRef.end)
        constrainAs.top.linkTo(contentRef.top)
        constrainAs.bottom.linkTo(contentRef.bottom)
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.height = Dimension.fillToConstraints
    }
}
