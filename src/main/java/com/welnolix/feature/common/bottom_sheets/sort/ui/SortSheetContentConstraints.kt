/*
 * Holds a ConstraintLayout constrain block as a function value, so it can be passed wherever a
 * ConstrainScope lambda is expected.
 */
package com.welnolix.feature.common.bottom_sheets.sort.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

// Makes the element cover exactly the bounds of the content reference.
internal class SortSheetContentConstraints(
    private val contentRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        start.linkTo(contentRef.start)
        end.linkTo(contentRef.end)
        top.linkTo(contentRef.top)
        bottom.linkTo(contentRef.bottom)
        // Both axes fill to constraints, so the size comes from the four links; with the default
        // wrap size the element would only be centred on the reference.
        height = Dimension.fillToConstraints
        width = Dimension.fillToConstraints
    }

}
