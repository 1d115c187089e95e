/*
 * Constrains a composable to fill the space between a sub-header and a register button, whose
 * references it holds from construction.
 */
package com.example.authorisation.reset_password.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class FormConstraints(
    private val subHeaderRef: ConstrainedLayoutReference,
    private val registerButtonRef: ConstrainedLayoutReference
) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(subHeaderRef.bottom)
            bottom.linkTo(registerButtonRef.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)

            // Fill-to-constraints sizes follow the links above, so the form takes whatever height
            // remains between the two neighbours.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
