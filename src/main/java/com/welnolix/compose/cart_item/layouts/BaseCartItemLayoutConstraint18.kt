/*
 * Places an element right under the header with no gap, 8dp in from the parent's start; with no
 * end link it keeps its own width.
 */
package com.welnolix.compose.cart_item.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BaseCartItemLayoutConstraint18 constructor(
    private val headerRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(headerRef.bottom)
        scope.start.linkTo(scope.parent.start, margin = 8.dp)
    }
}
