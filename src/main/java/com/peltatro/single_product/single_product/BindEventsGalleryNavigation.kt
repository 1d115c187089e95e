/*
 * Turns a gallery-image click event into one navigation effect emitted on the collector. A video
 * at the preselected position opens the video player with its URL. Anything else opens the gallery
 * with the full media list and that position.
 */
package com.peltatro.single_product.single_product

import android.os.Bundle
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.compose.main_deal.components.MediaData
import com.peltatro.single_product.gallery.GalleryBundle
import kotlinx.coroutines.flow.FlowCollector

@Suppress("ObjectLiteralToLambda")
internal fun BindEventsGalleryNavigation(event: Event) =
  object : suspend (FlowCollector<StateOrEffect>) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<StateOrEffect>) {
      with(collector) {
        // Only OnGalleryImageClick events fit here, and any other Event fails this cast.
        val clickEvent = event as OnGalleryImageClick
        // Only the clicked item decides the screen: with [image, video] and position 1, the video
        // branch runs.
        if ((clickEvent.imageData[clickEvent.preselectPosition] as MediaData).video != null) {
          val bundle = Bundle().apply {
            this.putString(
              "EXTRA_DATA",
              (clickEvent.imageData[clickEvent.preselectPosition] as MediaData).video!!.videoUrl
            )
          }
          emit(NavigationTo("YouTubeVideoPlayerScreen", bundle))
        } else {
          val bundle = Bundle().apply {
            this.putParcelable(
              "EXTRA_DATA",
              GalleryBundle(
                clickEvent.imageData,
                clickEvent.preselectPosition
              )
            )
          }
          emit(NavigationTo("GalleryScreen", bundle))
        }
      }
    }
  }
