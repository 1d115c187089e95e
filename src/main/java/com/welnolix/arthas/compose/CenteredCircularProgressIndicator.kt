/*
 * Shows a loading overlay that fills the screen below a toolbar-height gap, tinted with a
 * translucent surface color by default. A theme-colored circular spinner is centered inside it by
 * linking all of its edges to the parent.
 */
package com.welnolix.arthas.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout

const val LOADER_ANIMATION_DELAY = 1500

@Composable
fun CenteredCircularProgressIndicator(
    toolBarHeight: Dp,
    overlayColor: Color = MaterialTheme.colors.surface.copy(alpha = .7f),
    disableClicks: Boolean = true
) {
    // Padding comes before background and clickable, so the toolbar strip is neither tinted nor
    // blocked.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = toolBarHeight)
            .background(overlayColor)
            .let {
                // With disableClicks false, taps pass through the overlay to the content beneath.
                when (disableClicks) {
                    // consume clicks so they don't reach the content underneath
                    true -> {
                        it.clickable(
                            onClick = {})
                    }
                    else -> it
                }
            }
    ) {
        val circularProgressIndicator = createRef()
        Box(
            modifier = Modifier
                .constrainAs(circularProgressIndicator) {
                    // Pinning both pairs of opposite edges centers the spinner in the space left
                    // after the padding.
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
        ) {
            CircleLoader()
        }
    }
}

@Composable
fun CircleLoader() {
    // The spinner takes its color from the theme's onPrimary color, never from overlayColor.
    CircularProgressIndicator(color = MaterialTheme.colors.onPrimary)
}
