/*
 * Pins a composable to the bottom of its ConstraintLayout parent, stretched from edge to edge.
 */
package com.welnolix.feature.common.bottom_sheets.sort.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object BottomConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            start.linkTo(anchor = parent.start)
            end.linkTo(anchor = parent.end)
            bottom.linkTo(anchor = parent.bottom)
            // fillToConstraints makes the width span exactly between the start and end links
            // instead of wrapping content.
            width = Dimension.fillToConstraints
        }
    }
}
