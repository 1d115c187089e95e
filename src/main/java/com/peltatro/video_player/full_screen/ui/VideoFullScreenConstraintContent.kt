package com.peltatro.video_player.full_screen.ui

import android.view.SurfaceView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.maxrave.kotlinyoutubeextractor.YTExtractor
import com.peltatro.video_player.full_screen.FullScreenState
import com.peltatro.video_player.full_screen.VideoFullScreenVM
import com.welnolix.arthas.view_model.ViewState

/**
 * The player that VideoFullScreen lays in its ConstraintLayout: the view model is started with an
 * extractor, and once its state holds the url an ExoPlayer plays it on a SurfaceView, reporting
 * playback to the view model and following its PlayVideo and PauseVideo effects.
 */
@Composable
internal fun VideoFullScreenVM.videoFullScreenConstraintContent(viewState: ViewState<FullScreenState>) {
    val exoPlayer = remember { mutableStateOf<ExoPlayer?>(null) }
    LaunchedEffect(this) {
        initData(YTExtractor())
        effect.collect(PlaybackEffectCollector(exoPlayer))
    }
    val url = viewState.state.url
    if (url.isNotEmpty()) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                SurfaceView(context).also { surface ->
                    exoPlayer.value = ExoPlayer.Builder(context).build().apply {
                        addListener(this@videoFullScreenConstraintContent)
                        setVideoSurfaceView(surface)
                        setMediaItem(MediaItem.fromUri(url))
                        prepare()
                        play()
                    }
                }
            }
        )
        DisposableEffect(url) { onDispose { exoPlayer.value?.release() } }
    }
}
