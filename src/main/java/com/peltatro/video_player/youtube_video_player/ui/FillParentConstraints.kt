/*
 * Pins all four edges of a constrained composable to its parent, so it stretches to fill the
 * parent both ways.
 */
package com.peltatro.video_player.youtube_video_player.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object FillParentConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(ce: ConstrainScope) {
        ce.apply {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
