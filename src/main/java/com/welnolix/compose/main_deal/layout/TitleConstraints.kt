/*
 * Places an element 8dp below the given title, inset 16dp from both parent edges, with its width
 * stretched to fill that inset span.
 */
package com.welnolix.compose.main_deal.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TitleConstraints(
  private val titleRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      start.linkTo(parent.start, margin = 16.dp)
      end.linkTo(parent.end, margin = 16.dp)
      top.linkTo(titleRef.bottom, margin = 8.dp)
      // On a 360dp parent this gives 360 − 16 − 16 = 328dp.
      width = Dimension.fillToConstraints
    }
  }
}
