/*
 * Sets the same links as the timer description block but with zero margins, so the element sits
 * flush under the description between the parent's start and the timer's start.
 */
package com.welnolix.compose.main_deal.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TimerDescriptionFlushConstraints(
  private val timerRef: ConstrainedLayoutReference,
  private val descriptionRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      start.linkTo(parent.start, margin = 0.dp)
      end.linkTo(timerRef.start, margin = 0.dp)
      top.linkTo(descriptionRef.bottom, margin = 0.dp)
      // With no margins the span is the whole gap, so a timer starting at 300dp gives a width of
      // exactly 300dp.
      width = Dimension.fillToConstraints
    }
  }
}
