/*
 * Anchors an element 8 dp below the quantity reference and 8 dp in from the parent's end edge. No
 * start link is set, so horizontally it is placed only against the end edge.
 */
package com.welnolix.compose.cart_item.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Layout constraint for items positioned below the quantity selector
 */
internal class BelowQuantityConstraint(
    private val quantityRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(quantityRef.bottom, margin = 8.dp)
            end.linkTo(parent.end, margin = 8.dp)
        }
    }
}
