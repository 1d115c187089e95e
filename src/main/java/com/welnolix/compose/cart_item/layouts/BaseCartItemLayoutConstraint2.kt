/*
 * Pins an element to the parent's top, start and end with no margins.
 */
package com.welnolix.compose.cart_item.layouts

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class BaseCartItemLayoutConstraint2 : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(scope.parent.top)
        // The width then spans the full parent width.
        scope.width = Dimension.fillToConstraints
    }

}
