/*
 * Composes the content of the player screen's constraint layout. A black full-size box bound to
 * ref0 hosts the player view, built by YouTubePlayerFactory, but only when the state's url is
 * non-empty. While the shared youTubeVideoPlayer state is null, a nested ConstraintLayout bound to
 * ref2 draws YouTubeVideoPlayerConstraintContent on top. That MutableState is shared by the
 * factory, ReleasePlayerAction and the null check, so it decides whether the overlay shows. The
 * helpers hash is read before reset and checked again at the end, so onHelpersChanged runs only
 * when composition changed the helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.peltatro.video_player.youtube_video_player.ui

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.welnolix.arthas.view_model.ViewState
import com.peltatro.video_player.youtube_video_player.YouTubeVideoPlayerState
import com.peltatro.video_player.youtube_video_player.YouTubeVideoPlayerVM

class ConstraintContentLambda(
  private val layoutScope: ConstraintLayoutScope,
  private val onHelpersChanged: () -> Unit,
  private val youTubeVideoPlayer: MutableState<YouTubePlayer?>,
  private val viewState: ViewState<YouTubeVideoPlayerState>,
  private val viewModel: YouTubeVideoPlayerVM,
  private val activity: Activity?
) {
  @Composable
  operator fun invoke() {
    // This must be read before reset, because the final comparison needs the previous
    // composition's value.
    val helpersHash = layoutScope.helpersHashCode
    layoutScope.reset()
    // The second reference is still created so the reference ids keep their order
    val (ref0, ref1, ref2) = layoutScope.createRefs()
    val videoModifier = with(layoutScope) {
      Modifier
          .fillMaxSize()
          .background(color = Color.Black)
          .constrainAs(
            ref = ref0,
            constrainBlock = FillParentConstraints
          )
    }

    Box(
      modifier = videoModifier,
      contentAlignment = Alignment.TopStart
    ) {
      // With an empty url only the black box is drawn and no player view is created.
      val youtubeVideoUrl = viewState.state.url

      if (youtubeVideoUrl.isNotEmpty()) {
        Box(
          modifier = Modifier
              .fillMaxSize(),
          contentAlignment = Alignment.TopStart,
        ) {

          AndroidView(
            factory = YouTubePlayerFactory(
              viewModel = viewModel,
              youTubeVideoPlayer = youTubeVideoPlayer,
              viewState = viewState,
              activity = activity
            ),
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.Black),
            onRelease = remember { ReleasePlayerAction(youTubeVideoPlayer) }
          )
        }
      }
    }

    // Reading value here subscribes this composition to the state, so a change between null and
    // non-null recomposes and adds or removes the overlay.
    if (youTubeVideoPlayer.value == null) {
      val contentModifier = with(layoutScope) {
        Modifier
            .fillMaxSize()
            .background(color = Color.Black)
            .constrainAs(
              ref = ref2,
              constrainBlock = FillParentConstraintsAlt
            )
      }

      // Nested constraint layout with the standard optimization level (257)
      ConstraintLayout(modifier = contentModifier, optimizationLevel = 257) {
        // A no-op is passed because the nested layout's helper changes are not reported upward.
        YouTubeVideoPlayerConstraintContent(
          scope = this,
          onHelpersChanged = {},
          viewModel = viewModel
        )
      }
    }

    // Helpers added or removed during composition require a new measurement
    if (layoutScope.helpersHashCode != helpersHash) {
      onHelpersChanged()
    }


  }
}
