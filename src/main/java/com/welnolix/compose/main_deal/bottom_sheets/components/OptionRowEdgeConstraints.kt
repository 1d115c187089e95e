/*
 * Singleton constrain block that holds no references, so a single shared object is enough for
 * every use of this placement.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

/** Anchors directly to the parent start, vertically centered. */
private object OptionRowEdgeConstraints :
    Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
    }
}
