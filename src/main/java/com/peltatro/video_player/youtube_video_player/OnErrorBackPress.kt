/*
 * Payload-free singleton Event, told apart from OnError only by its type.
 */
package com.peltatro.video_player.youtube_video_player

import com.welnolix.arthas.view_model.Event

object OnErrorBackPress : Event
