/*
 * Opens the video player for a gallery item with a video URL; otherwise it emits NoOp.
 */
package com.welnolix.feature.common.base.adapter_view_model

import androidx.core.os.bundleOf
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.StateOrEffect
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<StateOrEffect>.galleryVideoEffect(event: Event) {
    // A null video and a null URL both take the NoOp branch.
    if ((event as OnGalleryClick).data.video?.videoUrl != null) emit(
        NavigationTo(
            "YouTubeVideoPlayerScreen", bundleOf(
                "EXTRA_DATA" to event.data.video?.videoUrl
            )
        )
    ) else emit(NoOp)
}
