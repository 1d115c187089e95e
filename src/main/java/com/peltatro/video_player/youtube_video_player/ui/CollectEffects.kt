/*
 * Suspends while gathering every effect the view model emits, handing each one to a
 * YouTubePlayerEffectCollector bound to the shared player state and the activity.
 */
package com.peltatro.video_player.youtube_video_player.ui

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.peltatro.video_player.youtube_video_player.YouTubeVideoPlayerVM

internal suspend fun collectEffects(
    viewModel: YouTubeVideoPlayerVM,
    youTubeVideoPlayer: MutableState<YouTubePlayer?>,
    activity: Activity?
) {
    // Returns only when the effect stream completes or the calling coroutine is cancelled.
    viewModel.effect
        .collect(
            collector = YouTubePlayerEffectCollector(
                youTubeVideoPlayer = youTubeVideoPlayer,
                activity = activity
            )
        )
}
