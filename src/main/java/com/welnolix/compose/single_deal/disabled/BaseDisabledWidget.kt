/*
 * Entry point for the disabled single-deal widget: it passes the label data and the shared,
 * mutable status flow straight to SingleDealDisabledLayout without reading either.
 */
package com.welnolix.compose.single_deal.disabled

import androidx.compose.runtime.Composable
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.disabled.layouts.SingleDealDisabledLayout
import kotlinx.coroutines.flow.MutableStateFlow

const val TYPE_SINGLE_DEAL_DISABLE = "TYPE_SINGLE_DEAL_DISABLE"

@Composable
fun SingleDealDisabledWidget(
    item: SingleDealDisableData,
    statusType: MutableStateFlow<ProductStatusType>
) {
    SingleDealDisabledLayout(item, statusType)
}
