/*
 * Draws a buy-button adapter item through SingleDealBuyButtonLayout, passing the shared status
 * flow and the item's buy and notify-me callbacks.
 */
package com.welnolix.compose.single_deal.buy_button

import androidx.compose.runtime.Composable
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.buy_button.layouts.SingleDealBuyButtonLayout
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun SingleDealBuyButtonWidget(
    item: SingleDealBuyButtonItem,
    statusType: MutableStateFlow<ProductStatusType>
) {
    SingleDealBuyButtonLayout(
        item,
        statusType,
        { item.onBuyClick() },
        { item.onNotifyMeClick() }
    )
}

const val TYPE_SINGLE_DEAL_BUY_BUTTON = "TYPE_SINGLE_DEAL_BUY_BUTTON"
