/*
 * Links start, end and top to the parent and stretches width to fill; bottom and height keep their
 * defaults.
 */
package com.welnolix.feature.common.bottom_sheets.notify_me.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal val ParentFillConstraints:
    ConstrainScope.() -> Unit = {
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    top.linkTo(parent.top)
    width = Dimension.fillToConstraints
}
