/*
 * Anchors a composable to the parent's bottom-start corner, 16 dp from the start edge and 34 dp
 * above the bottom.
 */
package com.welnolix.on_boarding.on_boarding.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object BottomStartConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, margin = 16.dp)
        scope.bottom.linkTo(scope.parent.bottom, margin = 34.dp)
    }
}
