/*
 * Places a view flush after the image and 4dp below the title, stretching it to end 8dp short of
 * the discount reference's end.
 */
package com.welnolix.compose.search_autocomplete.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Same anchoring and margins as [ImageDiscountTitleConstraints], used for
 * another view of the row.
 */
internal class ImageDiscountTitleConstraintsAlt(
    private val imageRef: ConstrainedLayoutReference,
    private val discountRef: ConstrainedLayoutReference,
    private val titleRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(imageRef.end, margin = 0.dp)
        constrainAs.end.linkTo(discountRef.end, margin = 8.dp)
        constrainAs.top.linkTo(titleRef.bottom, margin = 4.dp)
        // Needed so the start and end links set the width; with the default wrap size they would
        // only centre the view.
        constrainAs.width = Dimension.fillToConstraints
    }
}
