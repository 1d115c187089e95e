package com.peltatro.video_player.youtube_video_player.ui

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.rememberConstraintLayoutMeasurePolicy
import androidx.constraintlayout.compose.setDesignInfoProvider
import com.welnolix.arthas.view_model.ViewState
import com.peltatro.video_player.youtube_video_player.YouTubeVideoPlayerState
import com.peltatro.video_player.youtube_video_player.YouTubeVideoPlayerVM

/**
 * Body of the outer constraint layout: a black video area, plus a black overlay with inner content
 * while no player is set.
 */
class ConstraintContentLambda(
  private val layoutScope: ConstraintLayoutScope,
  private val onHelpersChanged: () -> Unit,
  private val youTubeVideoPlayer: MutableState<YouTubeVideoPlayer?>,
  private val viewState: ViewState<YouTubeVideoPlayerState>,
  private val viewModel: YouTubeVideoPlayerVM,
  private val activity: Activity
) {
  @Composable
  operator fun invoke() {
    // Read before reset so helper changes made during this composition can be compared at the end.
    val helpersHash = layoutScope.helpersHashCode
    // Clears the previous composition's references so createRefs hands out the same ids each time.
    layoutScope.reset()
    // The second reference is still created so the reference ids keep their order
    val (ref0, ref1, ref2) = layoutScope.createRefs()
    val videoModifier = with(layoutScope) {
      Modifier
          .fillMaxSize()
          .background(color = Color.Black)
          .constrainAs(
            ref = ref0,
            constrainBlock = Ref1Constraints
          )
    }

    Box(
      modifier = videoModifier,
      contentAlignment = Alignment.TopStart
    ) {
      val youtubeVideoUrl = viewState.state.url

      // An empty URL leaves only the black box, with no player view created.
      if (youtubeVideoUrl.isNotEmpty()) {
        Box(
          modifier = Modifier
              .fillMaxSize(),
          contentAlignment = Alignment.TopStart,
        ) {

          AndroidView(
            factory = VideoFactoryLambda(
              viewModel = viewModel,
              youTubeVideoPlayer = youTubeVideoPlayer,
              viewState = viewState,
              activity = activity
            ),
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.Black),
            onRelease = remember { VideoUpdateLambda(youTubeVideoPlayer) }
          )
        }
      }
    }

    // Reading the state here ties the overlay to it: once a player is stored, recomposition
    // removes the overlay.
    if (youTubeVideoPlayer.value == null) {
      val contentModifier = with(layoutScope) {
        Modifier
            .fillMaxSize()
            .background(color = Color.Black)
            .constrainAs(
              ref = ref2,
              constrainBlock = Ref3Constraints
            )
      }

      // Nested constraint layout with the standard optimization level (257)
      val measurer = remember { Measurer() }
      // Remembered with the measurer and key so the inner layout keeps its state across
      // recompositions.
      val scope = remember { ConstraintLayoutScope() }
      val remeasureCompositionKey = remember { mutableStateOf(value = false) }
      val (measurePolicy, onInnerHelpersChanged) = rememberConstraintLayoutMeasurePolicy(
        257,
        scope,
        remeasureCompositionKey,
        measurer
      )

      MultiMeasureLayout(
        modifier = contentModifier.semantics(
          mergeDescendants = false,
          properties = {
            setDesignInfoProvider(measurer)
          }
        ),
        content = {
          InnerConstraintContent(
            scope = scope,
            onHelpersChanged = onInnerHelpersChanged,
            viewModel = viewModel
          )()
        },
        measurePolicy = measurePolicy
      )
    }

    // Helpers added or removed during composition require a new measurement
    if (layoutScope.helpersHashCode != helpersHash) {
      onHelpersChanged()
    }


  }
}
