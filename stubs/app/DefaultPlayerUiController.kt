// Stand-in for DefaultPlayerUiController of android-youtube-player's custom-ui artifact, which no registry serves at
// the player's version (12.1.0); the build compiles it with the app (tools/prepare.sh). Only the members that the app
// calls: its rootView holds the controls that the app looks up by id (controls_container inside a FrameLayout,
// menu_button, progress, play_pause_button); play/pause plays or pauses the player it was given, following the
// player's state, and the menu button calls the listener that the app sets. It draws no title, full-screen or
// YouTube button, so hiding those has nothing to do.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.customui

import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

class DefaultPlayerUiController(playerView: View, private val youTubePlayer: YouTubePlayer) {

    private val menuButton = ImageView(playerView.context).apply {
        id = R.id.menu_button
        setImageResource(android.R.drawable.ic_menu_more)
        visibility = View.GONE
    }
    private val progress = ProgressBar(playerView.context).apply {
        id = R.id.progress
        visibility = View.GONE
    }
    private val playPauseButton = ImageView(playerView.context).apply {
        id = R.id.play_pause_button
        setImageResource(android.R.drawable.ic_media_play)
        setOnClickListener { if (playing) youTubePlayer.pause() else youTubePlayer.play() }
    }
    private var playing = false
    private var buffering = false
    private var playPauseShown = true

    val rootView: View = FrameLayout(playerView.context).apply {
        val controls = FrameLayout(context).apply {
            id = R.id.controls_container
            addView(menuButton, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.END))
            addView(progress, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
            addView(playPauseButton, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
        }
        addView(controls, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    init {
        youTubePlayer.addListener(object : AbstractYouTubePlayerListener() {
            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                playing = state == PlayerConstants.PlayerState.PLAYING
                buffering = state == PlayerConstants.PlayerState.BUFFERING
                progress.visibility = if (buffering) View.VISIBLE else View.GONE
                playPauseButton.setImageResource(
                    if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
                )
                showPlayPauseButton(playPauseShown)
            }
        })
    }

    fun showMenuButton(show: Boolean) = apply { menuButton.visibility = if (show) View.VISIBLE else View.GONE }

    fun showPlayPauseButton(show: Boolean) = apply {
        playPauseShown = show
        playPauseButton.visibility = if (show && !buffering) View.VISIBLE else View.GONE
    }

    fun showFullscreenButton(show: Boolean) = this

    fun showVideoTitle(show: Boolean) = this

    fun showYouTubeButton(show: Boolean) = this

    fun setMenuButtonClickListener(listener: View.OnClickListener) = apply { menuButton.setOnClickListener(listener) }
}
