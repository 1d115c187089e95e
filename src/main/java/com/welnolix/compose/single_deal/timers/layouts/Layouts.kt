/*
 * Draws a deal timer centred in a full-width box whose height comes from the item, and hands the
 * item's timer text, show flag and current status to a swappable timer composable, which defaults
 * to productItemTimer.
 */
package com.welnolix.compose.single_deal.timers.layouts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.timers.SingleDealTimerItem

@Composable
fun SingleDealTimerLayout(
  item: SingleDealTimerItem,
  timer: @Composable (String, Boolean, ProductStatusType) -> Unit = productItemTimer
) {
  // Destructuring takes the state's current value, so only the status is observed; timer and
  // showTimer are read as plain item fields.
  val (statusType) = item.statusType.collectAsMutableState()
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .height(item.height),
    contentAlignment = Alignment.Center
  ) {
    timer(
      item.timer,
      item.showTimer,
      statusType
    )
  }
}
