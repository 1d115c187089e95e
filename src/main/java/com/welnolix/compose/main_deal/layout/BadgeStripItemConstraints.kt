/*
 * Places an element directly beneath the given badge strip item, inset 16dp from both parent
 * edges, with its width stretched across that inset span.
 */
package com.welnolix.compose.main_deal.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BadgeStripItemConstraints(
  private val badgeStripItemRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      start.linkTo(parent.start, margin = 16.dp)
      end.linkTo(parent.end, margin = 16.dp)
      top.linkTo(badgeStripItemRef.bottom)
      // Without this the element would keep its own width and be centred between the two insets.
      width = Dimension.fillToConstraints
    }
  }
}
