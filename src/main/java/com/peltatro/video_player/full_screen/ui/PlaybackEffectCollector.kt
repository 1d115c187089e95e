/*
 * Collects effects and drives an ExoPlayer held in Compose state: PlayVideo calls play and
 * PauseVideo calls pause on whatever player the state holds at that moment. While the state is
 * null both are ignored, as is any other effect.
 */
package com.peltatro.video_player.full_screen.ui

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.welnolix.arthas.view_model.Effect
import com.peltatro.video_player.full_screen.PauseVideo
import com.peltatro.video_player.full_screen.PlayVideo
import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackEffectCollector(
    private val exoPlayer: MutableState<ExoPlayer?>,
) : FlowCollector<Effect> {

    override suspend fun emit(value: Effect) {
        when (value) {
            is PlayVideo -> {
                exoPlayer.value?.play()
            }
            is PauseVideo -> {
                exoPlayer.value?.pause()
            }
            else -> {}
        }
    }
}
