/*
 * Anchors a composable to the parent's bottom, centered between its start and end; its top stays
 * unconstrained.
 */
package com.peltatro.cart.cart.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object StartEndBottomConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = constrainAs.run {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom)
    }
}
