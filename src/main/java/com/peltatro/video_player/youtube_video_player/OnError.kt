/*
 * Singleton Event with no payload, so every reference points to the same shared instance.
 */
package com.peltatro.video_player.youtube_video_player

import com.welnolix.arthas.view_model.Event

object OnError : Event
