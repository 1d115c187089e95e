/*
 * Places a composable 16dp under the header reference, with 16dp inset from the parent's start and
 * end. It widens to fill exactly the space left between those margins.
 */
package com.welnolix.compose.main_deal.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 约束 - 边框约束
 *
 * @param headerRef - Header组件的约束引用，用于顶部约束
 */
class HeaderFillConstraintsAlt(private val headerRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.run {
            val margin = 16.dp
            start.linkTo(parent.start, margin = margin)
            end.linkTo(parent.end, margin = margin)
            top.linkTo(headerRef.bottom, margin = margin)
            // Height is not set, so the element keeps its own measured height.
            width = Dimension.fillToConstraints
        }
    }
}
