/*
 * Hangs a composable directly under the timer with no top margin, keeping 8 dp from both parent
 * edges.
 */
package com.welnolix.compose.product_slider.layouts

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowTimerConstraints(
    private val timerRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, margin = 8.dp)
        scope.end.linkTo(scope.parent.end, margin = 8.dp)
        // No width is set, so the element keeps its wrapped size and is centered between the two
        // margins.
        scope.top.linkTo(timerRef.bottom)
    }
}
