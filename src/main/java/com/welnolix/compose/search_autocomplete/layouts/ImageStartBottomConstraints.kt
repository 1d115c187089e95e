package com.welnolix.compose.search_autocomplete.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Anchors a view to the right of an image and aligned to the bottom of that image.
 */
internal class ImageStartBottomConstraints(
    private val imageRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(imageRef.end, margin = 8.dp)
        // With no top link, the view keeps its wrapped height and sits on the image's bottom edge.
        constrainAs.bottom.linkTo(imageRef.bottom)
    }
}
