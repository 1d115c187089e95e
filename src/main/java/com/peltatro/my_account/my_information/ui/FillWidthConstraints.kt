/*
 * Pins an element to the parent's top, start and end edges.
 */
package com.peltatro.my_account.my_information.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object FillWidthConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // fillToConstraints stretches the width only because both start and end are linked
            // above.
            width = Dimension.fillToConstraints
        }
    }
}
