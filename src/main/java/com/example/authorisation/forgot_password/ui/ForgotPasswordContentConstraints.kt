/*
 * Makes a composable fill the space between a toolbar's bottom edge and a register button's top
 * edge, across the whole width of the parent.
 */
package com.example.authorisation.forgot_password.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ForgotPasswordContentConstraints(
    private val toolbarRef: ConstrainedLayoutReference,
    private val registerButtonRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(toolbarRef.bottom)
            bottom.linkTo(registerButtonRef.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // fillToConstraints stretches both sizes to the linked edges, so the content grows or
            // shrinks with the gap between toolbar and button.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
