/*
 * Renders the single-deal quantity selector by passing the item and its shared status flow
 * straight to SingleDealQuantityLayout.
 */
package com.welnolix.compose.single_deal.quantitiy

import androidx.compose.runtime.Composable
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.quantitiy.layouts.SingleDealQuantityLayout
import kotlinx.coroutines.flow.MutableStateFlow

const val TYPE_SINGLE_DEAL_QUANTITY = "TYPE_SINGLE_DEAL_QUANTITIES"

@Composable
fun SingleDealQuantityWidget(item: SingleDealQuantityItem, statusType: MutableStateFlow<ProductStatusType>) {
    // No renderer lambda is passed, so the layout's default BaseQuantity is used.
    SingleDealQuantityLayout(item = item, statusType = statusType)
}
