/*
 * Constraint lambda for the login header: spans the full parent width, sits 42 dp below the parent
 * top, and has its bottom anchored to the input block's top.
 */
package com.example.authorisation.login.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class LoginHeaderConstraints(private val inputRef: ConstrainedLayoutReference): (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
        with(constraint) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top, margin = 42.dp)
            bottom.linkTo(inputRef.top)
        }
    }
}
