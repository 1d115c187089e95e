/*
 * Aligns an element 8dp in from the parent's end and bounds it between the top of one reference
 * and the bottom of another, each with 8dp margins.
 */
package com.welnolix.compose.main_deal.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class PriceConstraints(
  private val oldPriceRef: ConstrainedLayoutReference,
  private val priceRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      end.linkTo(parent.end, margin = 8.dp)
      top.linkTo(oldPriceRef.top, margin = 8.dp)
      // With top and bottom both linked and no height set, the element keeps its own height and is
      // centred between them.
      bottom.linkTo(priceRef.bottom, margin = 8.dp)
    }
  }
}
