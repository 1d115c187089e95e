/*
 * Anchors a composable to the parent's top, centered between its start and end; its bottom stays
 * unconstrained.
 */
package com.peltatro.cart.cart.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object TopStartEndConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = constrainAs.run {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
