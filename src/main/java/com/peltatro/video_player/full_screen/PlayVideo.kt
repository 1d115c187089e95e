/*
 * A data-free singleton Effect, the counterpart of PauseVideo, so all uses share one instance.
 */
package com.peltatro.video_player.full_screen

import com.welnolix.arthas.view_model.Effect

object PlayVideo : Effect
