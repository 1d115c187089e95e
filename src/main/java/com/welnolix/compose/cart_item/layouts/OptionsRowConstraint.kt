package com.welnolix.compose.cart_item.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Layout constraint for an element positioned below the options row, next to the image
 */
internal class OptionsRowConstraint(
    private val optionsRef: ConstrainedLayoutReference,
    private val imageRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            // Only top and start are linked, so the element keeps its own measured width and has
            // no end bound.
            top.linkTo(optionsRef.bottom, margin = 8.dp)
            start.linkTo(imageRef.end, margin = 8.dp)
        }
    }
}
