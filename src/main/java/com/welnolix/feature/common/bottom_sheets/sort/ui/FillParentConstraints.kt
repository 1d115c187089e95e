/*
 * Anchors a composable to its parent's top, start and end, leaving its bottom and height
 * unconstrained.
 */
package com.welnolix.feature.common.bottom_sheets.sort.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object FillParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Without this, the start and end links would only centre a content-sized width.
            width = Dimension.fillToConstraints
        }
    }
}
