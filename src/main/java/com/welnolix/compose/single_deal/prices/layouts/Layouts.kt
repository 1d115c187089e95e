/*
 * Renders a deal's price block as a full-width, 60dp-high column with the old price above the
 * current price. Each price is drawn only when its string is non-empty. The current price's colour
 * follows the product status read from the given state flow. Callers can swap either text renderer
 * through the price and oldPrice slots, which default to BasePrice and BaseOldPrice.
 */
package com.welnolix.compose.single_deal.prices.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.prices.SingleDealPricesItem
import com.welnolix.compose.single_deal.prices.components.BaseOldPrice
import com.welnolix.compose.single_deal.prices.components.BasePrice
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun SingleDealPricesLayout(
  item: SingleDealPricesItem,
  statusType: MutableStateFlow<ProductStatusType>,
  price: @Composable ((String, Color) -> Unit) = { _price, color ->
    BasePrice(_price, color)
  },
  oldPrice: @Composable ((String, Color) -> Unit) = { _oldPrice, color ->
    BaseOldPrice(_oldPrice, color)
  }
) {
  // Only the status value is kept from the destructured pair, so this layout reads the flow but
  // never writes to it.
  val (status, _) = statusType.collectAsMutableState()
  // Sold-out and timed-out deals show the current price in the muted variant colour
  val priceState =
    if (status != ProductStatusType.SoldOut && status != ProductStatusType.TimedOut)
      MaterialTheme.colors.onPrimary
    else
      MaterialTheme.colors.primaryVariant
  
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .height(60.dp)
      .padding(start = 16.dp, end = 16.dp),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.Start
  ) {
    // The old price always uses primaryVariant, so for sold-out or timed-out deals both lines
    // share that colour.
    if (item.oldPrice.isNotEmpty()) {
      oldPrice.invoke(item.oldPrice, MaterialTheme.colors.primaryVariant)
    }
    // Either slot is skipped when its string is empty; with both empty, the column still takes its
    // 60dp height but shows nothing.
    if (item.price.isNotEmpty()) {
      price.invoke(item.price, priceState)
    }
  }
}
