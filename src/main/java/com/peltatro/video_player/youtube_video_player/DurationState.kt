/*
 * Immutable State value that carries only a Float duration, with data-class equality and copy().
 */
package com.peltatro.video_player.youtube_video_player

import com.welnolix.arthas.view_model.State

data class DurationState(val duration: Float) : State
