/*
 * Constraint block that fills the full parent width and places an element between the bottom of
 * the search reference and the parent's bottom.
 */
package com.peltatro.search.search.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SearchBelowConstraints(
    private val searchRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(searchRef.bottom)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // Without fillToConstraints the height would wrap its content instead of stretching across
        // the gap between searchRef and the parent bottom.
        constrainAs.height = Dimension.fillToConstraints
    }
}
