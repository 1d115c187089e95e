/*
 * Payload-free singleton Effect; one shared instance serves every reference.
 */
package com.peltatro.video_player.youtube_video_player

import com.welnolix.arthas.view_model.Effect

object SetLandscapeOrientation : Effect
