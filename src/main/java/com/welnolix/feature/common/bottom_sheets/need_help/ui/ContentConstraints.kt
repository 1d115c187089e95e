/*
 * Constrains an element between a header's bottom, 8dp below it, and the parent's bottom, and
 * between the parent's side edges.
 */
package com.welnolix.feature.common.bottom_sheets.need_help.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ContentConstraints(private val headerRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(headerRef.bottom, margin = 8.dp)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        // Width and height stay at their defaults, so the element is centred within these bounds.
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
