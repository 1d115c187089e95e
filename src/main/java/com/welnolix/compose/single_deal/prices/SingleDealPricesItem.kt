/*
 * Holds one single-deal price row: display text for current and old price, their numeric values,
 * and the key and span data passed to BaseAdapterItem.
 */
package com.welnolix.compose.single_deal.prices

import com.welnolix.compose.adapter.BaseAdapterItem

data class SingleDealPricesItem(
    override val key: String,
    val price: String,
    val oldPrice: String,
    val originalPrice: Double,
    val originalOldPrice: Double,
    override val span: Int,
    override val maxCurrentLineSpan: Int
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
