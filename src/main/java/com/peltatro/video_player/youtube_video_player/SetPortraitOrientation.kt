/*
 * Payload-free singleton Effect, told apart from SetLandscapeOrientation only by its type.
 */
package com.peltatro.video_player.youtube_video_player

import com.welnolix.arthas.view_model.Effect

object SetPortraitOrientation : Effect
