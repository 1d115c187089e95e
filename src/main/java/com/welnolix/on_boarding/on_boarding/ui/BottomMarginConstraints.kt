/*
 * Centers a composable horizontally between the parent's edges and places its bottom 94 dp above
 * the parent's bottom.
 */
package com.welnolix.on_boarding.on_boarding.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object BottomMarginConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(scope.parent.bottom, margin = 94.dp)
    }
}
