/*
 * Places an element directly beneath the given image slider and stretches it across the full width
 * of the parent.
 */
package com.welnolix.compose.main_deal.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ImageSliderFillConstraints(
  private val imageSliderRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      top.linkTo(imageSliderRef.bottom)
      start.linkTo(parent.start, margin = 0.dp)
      end.linkTo(parent.end, margin = 0.dp)
      // This makes the width equal the span between the zero-margin edge links, so the element
      // never keeps its own narrower width.
      width = Dimension.fillToConstraints
    }
  }
}
