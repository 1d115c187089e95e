/*
 * Constraint block that links a composable's four edges to the given reference and stretches both
 * dimensions between them, so it covers that reference exactly.
 */
package com.welnolix.feature.common.bottom_sheets.notify_me.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ContentRefConstraints(
    private val contentRef: ConstrainedLayoutReference,
) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(contentRef.start)
            end.linkTo(contentRef.end)
            top.linkTo(contentRef.top)
            bottom.linkTo(contentRef.bottom)
            // fillToConstraints sizes the element by the links above; without it the element would
            // keep its own size, centered between them.
            height = Dimension.fillToConstraints
            width = Dimension.fillToConstraints
        }
    }
}
