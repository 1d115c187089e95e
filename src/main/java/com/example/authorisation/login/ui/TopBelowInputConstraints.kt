/*
 * Constraints that place a composable 8 dp below the given input reference and stretch it between
 * its parent's edges with 16 dp side margins.
 */
package com.example.authorisation.login.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TopBelowInputConstraints(
    private val inputRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start, margin = 16.dp)
        constrainAs.end.linkTo(constrainAs.parent.end, margin = 16.dp)
        // Only the top is linked vertically, so the composable's vertical position follows the
        // input's bottom edge.
        constrainAs.top.linkTo(inputRef.bottom, margin = 8.dp)
        // The width becomes the parent width minus both margins; for example, a 360 dp parent
        // gives 328 dp.
        constrainAs.width = Dimension.fillToConstraints
    }
}
