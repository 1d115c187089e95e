package com.welnolix.compose.search_autocomplete.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Horizontal layout for a text view in product list rows:
 *
 * - start linked to the end of `imageRef`
 * - end linked to the end of `discountRef` (with padding)
 * - width fills the space between them
 *
 * The view is also vertically anchored beneath `titleRef`.
 */
internal class ImageDiscountTitleConstraints(
    private val imageRef: ConstrainedLayoutReference,
    private val discountRef: ConstrainedLayoutReference,
    private val titleRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Zero start margin places the text flush against the image's end edge.
        constrainAs.start.linkTo(imageRef.end, margin = 0.dp)
        // End is linked to the discount's end, not its start, so the text column may run under the
        // badge.
        constrainAs.end.linkTo(discountRef.end, margin = 8.dp)
        constrainAs.top.linkTo(titleRef.bottom, margin = 4.dp)
        // Width is the gap between the anchors minus margins: image end 80dp, discount end 300dp
        // gives 300 - 80 - 0 - 8 = 212dp.
        constrainAs.width = Dimension.fillToConstraints
    }
}
