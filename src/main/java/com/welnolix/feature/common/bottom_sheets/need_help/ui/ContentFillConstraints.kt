/*
 * A ConstraintLayout Compose constraint block that pins all four edges of an element to the
 * referenced element and fills the space between them, so the element takes exactly the
 * reference's position and size.
 */
package com.welnolix.feature.common.bottom_sheets.need_help.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ContentFillConstraints(
    private val contentRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(cs: ConstrainScope) {
        cs.start.linkTo(contentRef.start)
        cs.end.linkTo(contentRef.end)
        cs.top.linkTo(contentRef.top)
        cs.bottom.linkTo(contentRef.bottom)
        cs.height = Dimension.fillToConstraints
        cs.width = Dimension.fillToConstraints
    }
}
