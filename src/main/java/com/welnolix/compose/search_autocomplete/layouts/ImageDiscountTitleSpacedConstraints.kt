package com.welnolix.compose.search_autocomplete.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Spaced version of [ImageDiscountTitleConstraints]:
 *
 * Same logical anchoring, but with 8dp gutters on either side
 * of the text column.
 */
internal class ImageDiscountTitleSpacedConstraints(
    private val imageRef: ConstrainedLayoutReference,
    private val discountRef: ConstrainedLayoutReference,
    private val titleRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // The 8dp start gutter is the only difference from ImageDiscountTitleConstraints.
        constrainAs.start.linkTo(imageRef.end, margin = 8.dp)
        constrainAs.end.linkTo(discountRef.end, margin = 8.dp)
        constrainAs.top.linkTo(titleRef.bottom, margin = 4.dp)
        // With image end 80dp and discount end 300dp the width is 300 - 80 - 8 - 8 = 204dp.
        constrainAs.width = Dimension.fillToConstraints
    }
}
