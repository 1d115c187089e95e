package com.welnolix.compose.search_autocomplete.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Positions a view below the title and above the image's bottom edge.
 *
 * End anchored to parent with 8dp margin, and bottom aligned with the image.
 */
internal class ImageTitleConstraints(
    private val imageRef: ConstrainedLayoutReference,
    private val titleRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // With no start link, the view hugs the parent's end with an 8dp gap.
        constrainAs.end.linkTo(constrainAs.parent.end, margin = 8.dp)
        // Linking both top and bottom centres the view vertically between the title's bottom and
        // the image's bottom.
        constrainAs.bottom.linkTo(imageRef.bottom, margin = 0.dp)
        constrainAs.top.linkTo(titleRef.bottom)
    }
}
