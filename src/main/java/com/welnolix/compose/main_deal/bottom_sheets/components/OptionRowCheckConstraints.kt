/*
 * Constrain block for an option row element: linking its top and bottom to the parent centers it
 * vertically, and its end is pinned left of the check element.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

/** Vertically centered, ending 8dp before the check reference. */
private class OptionRowCheckConstraints(
    private val checkRef: ConstrainedLayoutReference,
) : Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        // With no start link, this end link alone sets the horizontal position.
        constrainScope.end.linkTo(checkRef.start, margin = 8.dp)
    }
}
