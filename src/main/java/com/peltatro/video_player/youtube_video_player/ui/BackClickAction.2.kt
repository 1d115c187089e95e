/*
 * A no-argument function object that passes a back click to the view model's onBackClick.
 */
package com.peltatro.video_player.youtube_video_player.ui

import com.peltatro.video_player.youtube_video_player.YouTubeVideoPlayerVM

internal class BackClickAction(
  private val viewModel: YouTubeVideoPlayerVM
): () -> Unit {
  override fun invoke() {
    viewModel.onBackClick()
  }
}
