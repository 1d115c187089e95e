/*
 * Puts an element 2dp below the reference passed as oldPriceRef, filling the space from a 16dp
 * inset at the parent's start to 16dp before the timer's start.
 */
package com.welnolix.compose.main_deal.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class OldPriceConstraints(
  private val timerRef: ConstrainedLayoutReference,
  private val oldPriceRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      start.linkTo(parent.start, margin = 16.dp)
      // The end follows the timer, so a parent of 360dp with the timer starting at 280dp gives a
      // width of 280 − 16 − 16 = 248dp.
      end.linkTo(timerRef.start, margin = 16.dp)
      top.linkTo(oldPriceRef.bottom, margin = 2.dp)
      width = Dimension.fillToConstraints
    }
  }
}
