/*
 * Pins an element to the parent's top, start and end, with no bottom link, so its height follows
 * its own content.
 */
package com.peltatro.search.search.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object ToolbarConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
