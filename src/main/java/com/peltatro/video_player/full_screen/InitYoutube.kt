/*
 * An Event that carries a YTExtractor instance to whatever handles this screen's events.
 */
package com.peltatro.video_player.full_screen

import com.welnolix.arthas.view_model.Event
import com.maxrave.kotlinyoutubeextractor.YTExtractor

data class InitYoutube(
    val extractor: YTExtractor,
) : Event
