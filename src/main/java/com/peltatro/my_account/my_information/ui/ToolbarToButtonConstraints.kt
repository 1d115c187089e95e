/*
 * Places an element in the band between the toolbar's bottom and the register button's top,
 * spanning the parent from start to end.
 */
package com.peltatro.my_account.my_information.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ToolbarToButtonConstraints(
    private val toolbarRef: ConstrainedLayoutReference,
    private val registerButtonRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            top.linkTo(toolbarRef.bottom)
            bottom.linkTo(registerButtonRef.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Both dimensions fill their constraints, so the element takes exactly the space left
            // between the toolbar and the button.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }

}
