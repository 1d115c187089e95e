/*
 * Constraint lambda for the login content block: inset 16 dp from both parent edges, with its
 * width stretched to fill that horizontal span.
 */
package com.example.authorisation.login.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class LoginContentConstraints(
    private val imageAndLabelRef: ConstrainedLayoutReference,
    private val buttonRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
        with(constraint) {
            start.linkTo(parent.start, margin = 16.dp)
            end.linkTo(parent.end, margin = 16.dp)
            // Top and bottom anchors place the block vertically between the image-and-label item
            // and the button.
            top.linkTo(imageAndLabelRef.bottom)
            bottom.linkTo(buttonRef.top)
            width = Dimension.fillToConstraints
        }
    }
}
