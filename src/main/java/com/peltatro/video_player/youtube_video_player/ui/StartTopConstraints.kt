/*
 * A constraint block that pins an element's start and top edges to its parent, each with a 24 dp
 * margin.
 */
package com.peltatro.video_player.youtube_video_player.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object StartTopConstraints : (ConstrainScope) -> Unit {
  override fun invoke(it: ConstrainScope) {
    it.start.linkTo(it.parent.start, margin = 24.dp)
    it.top.linkTo(it.parent.top, margin = 24.dp)
  }
}
