package com.peltatro.video_player.youtube_video_player.ui

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import com.welnolix.arthas.view_model.ViewState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.peltatro.video_player.youtube_video_player.YouTubeVideoPlayerState
import com.peltatro.video_player.youtube_video_player.YouTubeVideoPlayerVM

/**
 * Builds the view only. The player reaches callers later, through youTubeVideoPlayer once onReady
 * fires.
 */
internal class YouTubePlayerFactory(
    private val viewModel: YouTubeVideoPlayerVM,
    private val youTubeVideoPlayer: MutableState<YouTubePlayer?>,
    private val viewState: ViewState<YouTubeVideoPlayerState>,
    private val activity: Activity?,
) : Function1<Context, YouTubePlayerView> {

    override fun invoke(context: Context): YouTubePlayerView {
        val youTubePlayerView = YouTubePlayerView(context)
        youTubePlayerView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

        // Must be false so the manual initialize call below can pass custom IFrame options.
        youTubePlayerView.enableAutomaticInitialization = false
        with(youTubePlayerView) {
            // The view model gets every player event, alongside the local listener below.
            youTubePlayerView.addYouTubePlayerListener(viewModel)

            val listener: YouTubePlayerListener = object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    super.onReady(youTubePlayer)

                    // Stays null until this point, so a non-null value always means the player is
                    // ready.
                    youTubeVideoPlayer.value = youTubePlayer

                    viewModel.onPlayerReady()

                    // The second argument is the start position in seconds. loadVideo starts
                    // playback; cueVideo only prepares the video and waits for play.
                    if (viewModel.lastIsVideoPlayingState) {
                        youTubePlayer.loadVideo(viewState.state.url, viewState.state.duration)
                    } else {
                        youTubePlayer.cueVideo(viewState.state.url, viewState.state.duration)
                    }
                }

                // Only the fact of an error is forwarded; the error kind is dropped.
                override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                    super.onError(youTubePlayer, error)
                    viewModel.onError()
                }
            }

            // controls(1) shows YouTube's own controls (the custom UI's artifact is not served).
            // ivLoadPolicy(3) hides annotations. fullscreen(0) removes the native fullscreen
            // button.
            val iFramePlayerOptions = IFramePlayerOptions.Builder()
                .controls(1)
                .rel(0)
                .ivLoadPolicy(3)
                .ccLoadPolicy(0)
                .fullscreen(0)
                .modestBranding(1)
                .build()

            youTubePlayerView.initialize(listener, iFramePlayerOptions)
        }

        return youTubePlayerView
    }
}
