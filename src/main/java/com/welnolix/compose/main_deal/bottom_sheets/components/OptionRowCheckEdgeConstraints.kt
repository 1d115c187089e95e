/*
 * Constrain block that centers an element vertically in the row and places it flush against the
 * start edge of the check reference.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

/** Vertically centered, ending directly at the check reference. */
private class OptionRowCheckEdgeConstraints(
    private val checkRef: ConstrainedLayoutReference,
) : Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        // With no margin the two edges touch, and with no start link this end link alone sets the
        // horizontal position.
        constrainScope.end.linkTo(checkRef.start)
    }
}
