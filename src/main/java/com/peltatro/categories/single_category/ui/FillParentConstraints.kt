/*
 * Pins a ConstraintLayout child to all four parent edges, and fillToConstraints stretches its
 * height between the top and bottom links.
 */
package com.peltatro.categories.single_category.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal val FillParentConstraints: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    bottom.linkTo(parent.bottom)

    height = Dimension.fillToConstraints
}
