package com.welnolix.compose.search_autocomplete.layouts

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Spans the full width of the parent, constrained to start, end, and bottom.
 */
internal object FillParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        // With no top link, the view keeps its own height at the parent's bottom.
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // With no margins, the width equals the parent's width.
        constrainAs.width = Dimension.fillToConstraints
    }
}
