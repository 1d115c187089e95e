/*
 * Draws the video player's overlay inside a ConstraintLayout: a 30dp back button pinned to the
 * parent's top-start corner whose tap calls the view model's onBackClick. The public composable
 * resets the scope, creates the button's reference and places it. It then compares the helper hash
 * code from before and after, so the caller learns when the layout must be measured again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.peltatro.video_player.youtube_video_player.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.peltatro.video_player.youtube_video_player.YouTubeVideoPlayerVM
import com.welnolix.arthas.R

@Composable
fun YouTubeVideoPlayerConstraintContent(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    viewModel: YouTubeVideoPlayerVM,
) {
    // When the helpers change during this pass, the layout has to be notified to re-measure
    val helpersHashCode = scope.helpersHashCode
    // Clearing the scope first means the reference created next is built fresh on every pass
    // rather than piling onto those from earlier passes.
    scope.reset()
    val close = scope.createRef()
    scope.InitHelpButton(viewModel, close)
    if (scope.helpersHashCode != helpersHashCode) {
        onHelpersChanged()
    }
}

/**
 * Box sized 30dp and constrained to the given reference, holding the back icon; it runs the click
 * through the view model.
 */
@Composable
private fun ConstraintLayoutScope.InitHelpButton(
    viewModel: YouTubeVideoPlayerVM,
    close: ConstrainedLayoutReference,
) {
    Box(
        modifier = Modifier
            .size(30.dp)
            .constrainAs(close) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            }
            .clickable(onClick = { viewModel.onBackClick() }),
        contentAlignment = Alignment.TopStart,
    ) {
        // The empty description gives the icon no spoken label.
        Image(painter = painterResource(id = R.drawable.ic_back), contentDescription = "")
    }
}
