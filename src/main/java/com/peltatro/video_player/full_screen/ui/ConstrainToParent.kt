/*
 * Constraint block that links all four edges of a composable to the matching edges of its parent.
 */
package com.peltatro.video_player.full_screen.ui

import androidx.constraintlayout.compose.ConstrainScope

private val ConstrainToParent: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}
