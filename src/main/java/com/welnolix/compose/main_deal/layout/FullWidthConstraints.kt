/*
 * One shared constraint block that pins an element to the parent's top, start and end and
 * stretches its width edge to edge.
 */
package com.welnolix.compose.main_deal.layout

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object FullWidthConstraints : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      start.linkTo(parent.start)
      end.linkTo(parent.end)
      top.linkTo(parent.top)
      width = Dimension.fillToConstraints
    }
  }
}
