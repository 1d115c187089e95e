/*
 * Holds the full-screen screen's State as one immutable value, the url string; changes come from
 * building a new copy.
 */
package com.peltatro.video_player.full_screen

import com.welnolix.arthas.view_model.State

data class FullScreenState(
    val url: String,
) : State
