/*
 * Adapter row pairing a MainDealItem with the visibility flags that the main-deal layout reads
 * when it draws the deal.
 */
package com.welnolix.compose.main_deal

import com.welnolix.compose.adapter.BaseAdapterItem

/**
 * The key and span values are also passed up to the BaseAdapterItem constructor.
 */
data class MainDealData(
    override val key: String,
    val item: MainDealItem,
    val isQuantityVisible: Boolean,
    val isBuyButtonVisible: Boolean,
    val isTimerVisible: Boolean,
    override val span: Int,
    override val maxCurrentLineSpan: Int
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
