/*
 * Holds one shipping cost entry as an adapter item whose span values both default to 2.
 */
package com.welnolix.compose.shipping_cost

import com.welnolix.compose.adapter.BaseAdapterItem

data class ShippingCostItem(
    override val key: String,
    val label: String,
    val price: String,
    val imageUrl: String,
    override val span: Int = 2,
    override val maxCurrentLineSpan: Int = 2
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
