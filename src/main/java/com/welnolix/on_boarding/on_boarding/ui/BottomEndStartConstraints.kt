/*
 * Pins a composable 23 dp above its parent's bottom, 16 dp from both its start and end edges, so
 * it sits horizontally between those two margins.
 */
package com.welnolix.on_boarding.on_boarding.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object BottomEndStartConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom, margin = 23.dp)
        scope.end.linkTo(scope.parent.end, margin = 16.dp)
        scope.start.linkTo(scope.parent.start, margin = 16.dp)
    }
}
