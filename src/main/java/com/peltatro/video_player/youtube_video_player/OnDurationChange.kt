/*
 * Event value that carries a Float duration; as a data class, two instances with equal durations
 * compare equal.
 */
package com.peltatro.video_player.youtube_video_player

import com.welnolix.arthas.view_model.Event

data class OnDurationChange(val duration: Float) : Event
