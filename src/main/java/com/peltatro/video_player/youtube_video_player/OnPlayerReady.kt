/*
 * Payload-free singleton Event; all references share one object instance.
 */
package com.peltatro.video_player.youtube_video_player

import com.welnolix.arthas.view_model.Event

object OnPlayerReady : Event
