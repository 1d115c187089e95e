/*
 * Places an element 16dp below the given description, spanning from a 16dp inset at the parent's
 * start to 16dp before the timer's start.
 */
package com.welnolix.compose.main_deal.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TimerDescriptionConstraints(
  private val timerRef: ConstrainedLayoutReference,
  private val descriptionRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      start.linkTo(parent.start, margin = 16.dp)
      end.linkTo(timerRef.start, margin = 16.dp)
      top.linkTo(descriptionRef.bottom, margin = 16.dp)
      // The width is that span, so a timer starting at 300dp gives 300 − 16 − 16 = 268dp.
      width = Dimension.fillToConstraints
    }
  }
}
