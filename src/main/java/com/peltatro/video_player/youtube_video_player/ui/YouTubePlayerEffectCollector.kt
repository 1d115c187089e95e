/*
 * Carries out player effects collected from a flow. Play and pause go to whatever YouTube player
 * the Compose state holds at that moment, and orientation effects set the activity's requested
 * orientation. The state is read on every effect, so play or pause effects that arrive before a
 * player is stored do nothing. Orientation effects also do nothing when there is no activity.
 */
package com.peltatro.video_player.youtube_video_player.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.runtime.MutableState
import com.welnolix.arthas.view_model.Effect
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.peltatro.video_player.youtube_video_player.PauseVideo
import com.peltatro.video_player.youtube_video_player.PlayVideo
import com.peltatro.video_player.youtube_video_player.SetLandscapeOrientation
import com.peltatro.video_player.youtube_video_player.SetPortraitOrientation
import kotlinx.coroutines.flow.FlowCollector

internal class YouTubePlayerEffectCollector(
    private val youTubeVideoPlayer: MutableState<YouTubePlayer?>,
    private val activity: Activity?,
) : FlowCollector<Effect> {
    override suspend fun emit(value: Effect) {
        // The when is used as a statement, so any other Effect type falls through without action.
        when (value) {
            is PlayVideo -> youTubeVideoPlayer.value?.play()
            is PauseVideo -> youTubeVideoPlayer.value?.pause()
            is SetPortraitOrientation -> activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            is SetLandscapeOrientation -> activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }
}
