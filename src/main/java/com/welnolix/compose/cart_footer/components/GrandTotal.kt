/*
 * Draws one full-width row with a localized grand-total label on the left and the given price
 * string on the right, with the label taking only the width the price leaves.
 */
package com.welnolix.compose.cart_footer.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R

@Composable
fun BaseGrandTotal(price: String) {
  val context = LocalContext.current

  ConstraintLayout(
    modifier = Modifier.fillMaxWidth()
  ) {
    val (lblGrandTotal, lblPrice) = createRefs()
    Text(
      text = price,
      color = MaterialTheme.colors.onBackground,
      modifier = Modifier.constrainAs(lblPrice) {
        end.linkTo(parent.end)
        // The price is tied to the label's top and bottom, so it centres on the label's row, and
        // the label's 8dp top margin sets the row's vertical position.
        top.linkTo(lblGrandTotal.top)
        bottom.linkTo(lblGrandTotal.bottom)
      },
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = MaterialTheme.typography.h4
    )
    Text(
      text = context.resources.getString(R.string.grand_total),
      color = MaterialTheme.colors.onBackground,
      modifier = Modifier.constrainAs(lblGrandTotal) {
        top.linkTo(parent.top, 8.dp)
        start.linkTo(parent.start)
        end.linkTo(lblPrice.start)

        // The label spans from the parent's start to the price's start, and the price keeps its
        // natural width, so a long price squeezes the label, which then ellipsizes to one line.
        width = Dimension.fillToConstraints
      },
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = MaterialTheme.typography.h4
    )
  }
}
