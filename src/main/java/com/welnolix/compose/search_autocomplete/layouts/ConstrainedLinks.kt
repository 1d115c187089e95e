/*
 * Builds a ConstraintLayout constraint block that puts an element to the right of an image and
 * below a reference element.
 */
package com.welnolix.compose.search_autocomplete.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * The width stretches from the image's end to 8dp before the discount's end, because
 * fillToConstraints sizes it between both links.
 */
internal fun titleConstraints(
    imageRef: ConstrainedLayoutReference,
    discountRef: ConstrainedLayoutReference,
    titleRef: ConstrainedLayoutReference
): ConstrainScope.() -> Unit = {
    start.linkTo(imageRef.end, margin = 0.dp)
    end.linkTo(discountRef.end, margin = 8.dp)
    top.linkTo(titleRef.bottom, margin = 4.dp)
    width = Dimension.fillToConstraints
}
