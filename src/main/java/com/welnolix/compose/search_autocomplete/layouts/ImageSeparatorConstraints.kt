package com.welnolix.compose.search_autocomplete.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Aligns a view with the image's top edge and spans it horizontally
 * between the image's end and the end of [separatorRef].
 */
internal class ImageSeparatorConstraints(
    private val imageRef: ConstrainedLayoutReference,
    private val separatorRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * With no bottom link, the view keeps its wrapped height, top-aligned with the image.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(imageRef.top)
        constrainAs.start.linkTo(imageRef.end, margin = 8.dp)
        constrainAs.end.linkTo(separatorRef.end, margin = 8.dp)
        // With image end 80dp and separator end 300dp the width is 300 - 80 - 8 - 8 = 204dp.
        constrainAs.width = Dimension.fillToConstraints
    }
}
