/*
 * Builds the Android view that hosts a YouTube IFrame player for a caller that supplies a Context.
 * The view is created with manual initialization and registered with the view model as a player
 * listener. It is then initialized with a second listener and with IFrame options. Once the player
 * reports ready, that listener stores the player in the shared state, swaps the stock controls for
 * a tuned DefaultPlayerUiController, and notifies the view model. It then loads or cues the video
 * taken from the current view state. Player errors are forwarded to the view model.
 */
package com.peltatro.video_player.youtube_video_player.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.common.utils.dpToPx
import com.welnolix.video_player.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.DefaultPlayerUiController
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.peltatro.video_player.youtube_video_player.YouTubeVideoPlayerState
import com.peltatro.video_player.youtube_video_player.YouTubeVideoPlayerVM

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

        // With automatic initialization off, the view waits for the explicit initialize call at
        // the end, which supplies the custom IFrame options.
        youTubePlayerView.enableAutomaticInitialization = false
        with(youTubePlayerView) {
            // The view model receives every player event directly, alongside the listener defined
            // below.
            youTubePlayerView.addYouTubePlayerListener(viewModel)

            val listener: YouTubePlayerListener = object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    super.onReady(youTubePlayer)

                    // From this point on, anything holding the same state can reach the ready
                    // player.
                    youTubeVideoPlayer.value = youTubePlayer

                    // The menu button is kept but turned into a close control below. The
                    // fullscreen button, title and YouTube button are hidden.
                    val customUi = DefaultPlayerUiController(this@with, youTubePlayer).apply {
                        showMenuButton(true)
                        showFullscreenButton(false)
                        showVideoTitle(false)
                        showPlayPauseButton(true)
                        showYouTubeButton(false)
                    }
                    setupControlControllers(customUi.rootView)
                    setupExitButton(customUi.rootView)
                    setupPlayPauseButton(customUi.rootView)

                    // Tapping the repurposed menu button acts as back navigation; with no
                    // activity, the tap does nothing.
                    customUi.setMenuButtonClickListener {
                        activity?.onBackPressed()
                    }
                    setCustomPlayerUi(customUi.rootView)

                    viewModel.onPlayerReady()

                    // loadVideo starts playback at once, while cueVideo only prepares the video.
                    // This way, playback resumes only if the view model last saw it playing. The
                    // second argument is the start time in seconds, taken from the state's
                    // duration field.
                    if (viewModel.lastIsVideoPlayingState) {
                        youTubePlayer.loadVideo(viewState.state.url, viewState.state.duration)
                    } else {
                        youTubePlayer.cueVideo(viewState.state.url, viewState.state.duration)
                    }
                }

                // Only the fact of an error reaches the view model; the error value itself is not
                // passed on.
                override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                    super.onError(youTubePlayer, error)
                    viewModel.onError()
                }

                private fun setupControlControllers(rootView: View) {
                    val controlsContainer = rootView.findViewById<View>(
                        R.id.controls_container
                    )

                    // The cast requires the controls container to sit in a FrameLayout. Zeroing
                    // its margins lets the controls reach the player edges.
                    val params = controlsContainer.layoutParams as FrameLayout.LayoutParams
                    params.setMargins(0, 0, 0, 0)
                    controlsContainer.layoutParams = params

                    // Instead of margins, 8 dp of vertical padding is applied, converted to pixels
                    // for this context.
                    controlsContainer.setPadding(
                        0,
                        8f.dpToPx(context).toInt(),
                        0,
                        8f.dpToPx(context).toInt()
                    )
                }

                private fun setupExitButton(rootView: View) {
                    val menuButton = rootView.findViewById<ImageView>(
                        R.id.menu_button
                    )

                    menuButton.setImageResource(R.drawable.ic_close)
                }

                private fun setupPlayPauseButton(rootView: View) {
                    val progress = rootView.findViewById<ProgressBar>(
                        R.id.progress
                    )

                    progress.indeterminateDrawable = ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_dummy_loader
                    )

                    val playPauseButton = rootView.findViewById<ImageView>(
                        R.id.play_pause_button
                    )

                    // The progress bar's own params are resized to 75 by 75 dp and then shared
                    // with the play/pause button, so both views use the same params object.
                    val params = progress.layoutParams

                    params.width = 75f.dpToPx(context).toInt()
                    params.height = 75f.dpToPx(context).toInt()

                    playPauseButton.layoutParams = params
                }
            }

            // controls(0) hides YouTube's native controls, which the custom UI replaces. The
            // remaining values are standard IFrame parameters covering related videos,
            // annotations, captions, the fullscreen button and branding.
            val iFramePlayerOptions = IFramePlayerOptions.Builder()
                .controls(0)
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
