/*
 * Pins a composable to the parent's top, start and end with no margins and stretches its width
 * across the whole parent. Height is left to the content.
 */
package com.welnolix.compose.main_deal.layout

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * 约束 - 父布局全填充
 */
object ParentFillConstraints : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.run {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            width = Dimension.fillToConstraints
        }
    }
}
