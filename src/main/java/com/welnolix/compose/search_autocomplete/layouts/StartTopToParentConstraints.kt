package com.welnolix.compose.search_autocomplete.layouts

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Generic constraint: Anchor a view to the start and top of the parent layout.
 */
internal object StartTopToParentConstraints : (ConstrainScope) -> Unit {
    /**
     * Only start and top are linked, so the view keeps its own wrapped size.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
