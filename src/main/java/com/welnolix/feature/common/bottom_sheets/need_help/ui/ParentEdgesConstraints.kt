/*
 * A constraint block that links an element's start, end and top to its parent and stretches its
 * width; bottom stays unlinked, so height follows content.
 */
package com.welnolix.feature.common.bottom_sheets.need_help.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object ParentEdgesConstraints : (ConstrainScope) -> Unit {
    override fun invoke(cs: ConstrainScope) {
        cs.start.linkTo(cs.parent.start)
        cs.end.linkTo(cs.parent.end)
        cs.top.linkTo(cs.parent.top)
        cs.width = Dimension.fillToConstraints
    }
}
