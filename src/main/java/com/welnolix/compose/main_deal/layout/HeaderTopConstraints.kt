/*
 * Attaches a composable flush beneath the header reference and spans it edge to edge across the
 * parent. Its width fills that span, so it matches the parent's width exactly.
 */
package com.welnolix.compose.main_deal.layout

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 约束 - Header约束
 *
 * @param headerRef - Header组件的约束引用，用于顶部约束
 */
class HeaderTopConstraints(private val headerRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.run {
            // Zero on every link means no gap from the parent edges or from the header's bottom.
            val margin: Dp = 0.dp
            start.linkTo(parent.start, margin = margin)
            end.linkTo(parent.end, margin = margin)
            top.linkTo(headerRef.bottom, margin = margin)
            width = Dimension.fillToConstraints
        }
    }
}
