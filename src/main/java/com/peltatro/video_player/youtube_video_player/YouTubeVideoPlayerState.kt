/*
 * Immutable State that pairs a String url with a Float duration; copy() returns a new instance
 * with either field changed.
 */
package com.peltatro.video_player.youtube_video_player

import com.welnolix.arthas.view_model.State

data class YouTubeVideoPlayerState(
    val url: String,
    val duration: Float
) : State
