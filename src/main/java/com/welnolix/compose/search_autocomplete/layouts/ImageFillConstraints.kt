/*
 * Overlays a view exactly on the image reference by linking all four edges to the matching edges
 * of imageRef.
 */
package com.welnolix.compose.search_autocomplete.layouts

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Anchors one view to fill the same constraints as [imageRef].
 */
internal class ImageFillConstraints(
    private val imageRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(imageRef.top)
        constrainAs.bottom.linkTo(imageRef.bottom)
        constrainAs.start.linkTo(imageRef.start)
        constrainAs.end.linkTo(imageRef.end)
        constrainAs.width = Dimension.fillToConstraints
        // With wrap sizing the view would keep its own size and sit centred in the image rather
        // than covering it.
        constrainAs.height = Dimension.fillToConstraints
    }
}
