/*
 * Links top, bottom, start and end to the matching parent edges, making the constrained element
 * cover its parent completely.
 */
package com.peltatro.video_player.youtube_video_player.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object FillParentConstraintsAlt : Function1<ConstrainScope, Unit> {
    override fun invoke(ce: ConstrainScope) {
        ce.apply {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
