/*
 * Places an element directly below the given image slider and links it to both parent edges with
 * zero margins.
 */
package com.welnolix.compose.main_deal.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ImageSliderEdgeConstraints(
  private val imageSliderRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      top.linkTo(imageSliderRef.bottom)
      start.linkTo(parent.start, margin = 0.dp)
      // No width is set, so the element keeps its own width and is centred between the parent
      // edges.
      end.linkTo(parent.end, margin = 0.dp)
    }
  }
}
