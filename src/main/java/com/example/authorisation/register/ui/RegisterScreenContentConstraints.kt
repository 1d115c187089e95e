/*
 * Places the content between the toolbar's bottom and the register button's top, spanning the
 * parent's width.
 */
package com.example.authorisation.register.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class RegisterScreenContentConstraints(
    private val toolbarRef: ConstrainedLayoutReference,
    private val registerButtonRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(toolbarRef.bottom)
            bottom.linkTo(registerButtonRef.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // With fillToConstraints on both axes, the content takes exactly the space left
            // between those anchors rather than its own measured size.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
