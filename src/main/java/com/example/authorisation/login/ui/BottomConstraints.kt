/*
 * Constraints that pin a composable 16 dp above its parent's bottom edge and size its width by its
 * constraints.
 */
package com.example.authorisation.login.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * It holds no state, so the single object can be passed to constrainAs wherever this placement is
 * needed.
 */
internal object BottomConstraints : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, margin = 16.dp)
        constrainAs.width = Dimension.fillToConstraints
    }
}
