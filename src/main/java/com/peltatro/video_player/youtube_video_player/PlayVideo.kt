/*
 * Payload-free singleton Effect that differs from PauseVideo only by its type.
 */
package com.peltatro.video_player.youtube_video_player

import com.welnolix.arthas.view_model.Effect

object PlayVideo : Effect
