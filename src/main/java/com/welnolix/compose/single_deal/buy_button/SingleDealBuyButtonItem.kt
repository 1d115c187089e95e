/*
 * Holds the buy button's label, its buy and notify-me callbacks, and the key and span values
 * forwarded to BaseAdapterItem.
 */
package com.welnolix.compose.single_deal.buy_button

import com.welnolix.compose.adapter.BaseAdapterItem

data class SingleDealBuyButtonItem(
    override val key: String,
    val text: String,
    val onBuyClick: () -> Unit,
    val onNotifyMeClick: () -> Unit,
    override val span: Int,
    override val maxCurrentLineSpan: Int
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
