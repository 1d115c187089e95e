package com.welnolix.common.zoomable

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize

/**
 * Zoom of one view: scale runs from 1 (as laid out) to maxScale, and offset is the pan in pixels,
 * kept so the content always covers its bounds.
 */
class ZoomState(val maxScale: Float = 5f) {
    var scale by mutableFloatStateOf(1f)
        private set
    var offset by mutableStateOf(Offset.Zero)
        private set
    internal var size = IntSize.Zero

    /** Applies one pinch or pan step: [zoom] multiplies the scale, [pan] moves the content. */
    internal fun transform(pan: Offset, zoom: Float) {
        scale = (scale * zoom).coerceIn(1f, maxScale)
        offset = clamp(offset + pan)
    }

    /** Double tap: back to 1 when zoomed, else in to 2.5 (or maxScale if lower). */
    internal fun toggle() {
        scale = if (scale > 1f) 1f else 2.5f.coerceAtMost(maxScale)
        offset = clamp(offset)
    }

    // The content may move by at most the part that the zoom pushes out of its bounds.
    private fun clamp(value: Offset): Offset {
        val maxX = size.width * (scale - 1f) / 2f
        val maxY = size.height * (scale - 1f) / 2f
        return Offset(value.x.coerceIn(-maxX, maxX), value.y.coerceIn(-maxY, maxY))
    }
}

/**
 * A ZoomState that lives as long as the composable calling this.
 */
@Composable
fun rememberZoomState(maxScale: Float = 5f): ZoomState = remember { ZoomState(maxScale) }

/**
 * Pinch to zoom, drag to pan the zoomed content, double tap to zoom in or back out. The layout size
 * is unchanged; only drawing is scaled and moved. A one-finger drag at scale 1 is left unconsumed,
 * so a pager around the content still swipes, and a single tap too, so a click around it still fires.
 */
fun Modifier.zoomable(state: ZoomState): Modifier = this
    .onSizeChanged { state.size = it }
    .pointerInput(state) {
        awaitEachGesture {
            awaitFirstDown(requireUnconsumed = false)
            if (waitForUpOrCancellation() == null) return@awaitEachGesture
            // only the second tap of a double tap is taken
            val second = withTimeoutOrNull(viewConfiguration.doubleTapTimeoutMillis) { awaitFirstDown() } ?: return@awaitEachGesture
            second.consume()
            waitForUpOrCancellation()?.consume()
            state.toggle()
        }
    }
    .pointerInput(state) {
        awaitEachGesture {
            awaitFirstDown(requireUnconsumed = false)
            do {
                val event = awaitPointerEvent()
                if (event.changes.size > 1 || state.scale > 1f) {
                    state.transform(event.calculatePan(), event.calculateZoom())
                    event.changes.forEach { if (it.positionChanged()) it.consume() }
                }
            } while (event.changes.any { it.pressed })
        }
    }
    .graphicsLayer {
        scaleX = state.scale
        scaleY = state.scale
        translationX = state.offset.x
        translationY = state.offset.y
    }
