/*
 * Renders a single-deal description item by passing it unchanged to SingleDealDescriptionLayout;
 * the constant below names this item type.
 */
package com.welnolix.compose.single_deal.descriptions

import androidx.compose.runtime.Composable

import com.welnolix.compose.single_deal.descriptions.layouts.SingleDealDescriptionLayout

internal const val TYPE_SINGLE_DEAL_DESCRIPTION = "TYPE_SINGLE_PRODUCTION_DESCRIPTION"

@Composable
fun SingleDealDescriptionWidget(item: SingleProductDescriptionItem) {
    SingleDealDescriptionLayout(item)
}
