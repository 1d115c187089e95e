/*
 * Handles a back press from the player as a no-argument function: it asks the activity, if there
 * is one, for portrait orientation, then passes the back click on to the view model.
 */
package com.peltatro.video_player.youtube_video_player.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import com.peltatro.video_player.youtube_video_player.YouTubeVideoPlayerVM

internal class BackClickAction(
    private val activity: Activity?,
    private val viewModel: YouTubeVideoPlayerVM,
) : () -> Unit {
    override fun invoke() {
        handleBackClick()
    }

    private fun handleBackClick() {
        // A null activity skips only the orientation request; the view model is still told about
        // the back click.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        viewModel.onBackClick()
    }
}
