/*
 * Stateless constrain block for a row's leading element: it is inset 16dp from the parent start,
 * and its top and bottom links to the parent center it vertically.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

/** Anchors to the parent start with a 16dp margin, vertically centered. */
private object OptionRowStartConstraints :
    Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start, margin = 16.dp)
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
    }
}
