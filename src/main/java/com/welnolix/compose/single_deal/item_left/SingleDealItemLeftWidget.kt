/*
 * Renders a single-deal "items left" entry by handing its item data and a shared product status
 * flow straight to a layout composable, keeping no state here.
 */
package com.welnolix.compose.single_deal.item_left

import androidx.compose.runtime.Composable
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.item_left.layouts.SingleDealItemLeftLayout
import kotlinx.coroutines.flow.MutableStateFlow

const val TYPE_SINGLE_DEAL_ITEMS_LEFT = "TYPE_SINGLE_DEAL_ITEMS_LEFT"

@Composable
fun SingleDealItemLeftWidget(item: SingleDealItemsLeftItem, statusType: MutableStateFlow<ProductStatusType>) {
    SingleDealItemLeftLayout(item, statusType)
}
