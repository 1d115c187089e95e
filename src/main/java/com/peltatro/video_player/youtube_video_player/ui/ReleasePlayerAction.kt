/*
 * Tears down a YouTube player view by pausing the current player, releasing the view, and then
 * clearing the shared player state, so holders of that state stop reaching the released player.
 */
package com.peltatro.video_player.youtube_video_player.ui

import androidx.compose.runtime.MutableState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

internal class ReleasePlayerAction(private val youTubeVideoPlayer: MutableState<YouTubePlayer?>) :
    Function1<YouTubePlayerView, Unit> {
        override fun invoke(it: YouTubePlayerView) {
            youTubeVideoPlayer.value?.pause()
            it.release()
            youTubeVideoPlayer.value = null
        }
    }
