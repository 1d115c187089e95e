/*
 * Draws the single-deal text block by passing the item and its mutable status flow unchanged to
 * SingleDealTextWithTitleLayout.
 */
package com.welnolix.compose.single_deal.text_with_title

import androidx.compose.runtime.Composable
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.text_with_title.layouts.SingleDealTextWithTitleLayout
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Tag string for this widget type; its value equals its name.
 */
const val TYPE_SINGLE_DEAL_TEXT = "TYPE_SINGLE_DEAL_TEXT"

@Composable
fun SingleDealTextWithTitleWidget(item: SingleDealTextData, statusType: MutableStateFlow<ProductStatusType>) {
    SingleDealTextWithTitleLayout(
        item,
        statusType,
    )
}
