/*
 * Declares a type-tag string and a header composable that passes its item and status flow to
 * SingleDealHeaderLayout.
 */
package com.welnolix.compose.single_deal.headers

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.MutableStateFlow

import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.headers.layouts.SingleDealHeaderLayout

const val TYPE_SINGLE_DEAL_HEADER = "TYPE_SINGLE_DEAL_HEADER"

@Composable
fun SingleDealHeaderWidget(
    item: SingleDealHeaderItem,
    statusType: MutableStateFlow<ProductStatusType>,
) {
    // The flow object itself is passed, not its current value, so the layout can read or set the
    // status.
    SingleDealHeaderLayout(item, statusType)
}
