/*
 * Pins a composable to the parent's top edge and stretches it across the parent's width. Its
 * height is left unconstrained, so it follows its content.
 */
package com.example.authorisation.forgot_password.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object ForgotPasswordTopConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
        }
    }
}
