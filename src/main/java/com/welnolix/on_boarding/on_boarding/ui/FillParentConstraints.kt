/*
 * Ties start, end, top and bottom to the same parent edges with no margins, so the composable is
 * centered in the parent at default bias.
 */
package com.welnolix.on_boarding.on_boarding.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object FillParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
