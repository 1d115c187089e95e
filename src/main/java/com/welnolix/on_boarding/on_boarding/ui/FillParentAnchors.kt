/*
 * Constrains each edge of a composable to the matching parent edge with zero margin, which centers
 * it in the parent at default bias.
 */
package com.welnolix.on_boarding.on_boarding.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object FillParentAnchors : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
