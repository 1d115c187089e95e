/*
 * Shows the single-deal prices row by passing the item and the shared status flow straight to
 * SingleDealPricesLayout, which does all the drawing.
 */
package com.welnolix.compose.single_deal.prices

import androidx.compose.runtime.Composable
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.prices.layouts.SingleDealPricesLayout
import kotlinx.coroutines.flow.MutableStateFlow

const val TYPE_SINGLE_DEAL_PRICES = "TYPE_SINGLE_DEAL_PRICES"

@Composable
fun SingleDealPricesWidget(item: SingleDealPricesItem, statusType: MutableStateFlow<ProductStatusType>) {
    SingleDealPricesLayout(item = item, statusType = statusType)
}
