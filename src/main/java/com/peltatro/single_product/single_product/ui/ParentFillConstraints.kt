/*
 * Pins an element to the top, start and end of its parent; with no bottom link, its height is not
 * stretched.
 */
package com.peltatro.single_product.single_product.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentFillConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
