/*
 * Pins a composable's bottom 23 dp above its parent's bottom and its end 16 dp in from the
 * parent's end.
 */
package com.welnolix.on_boarding.on_boarding.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object BottomEndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom, margin = 23.dp)
        scope.end.linkTo(scope.parent.end, margin = 16.dp)
    }
}
