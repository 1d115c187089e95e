package com.welnolix.compose.product_slider

import com.welnolix.compose.adapter.BaseAdapterItem

/**
 * A row of products under an optional header. Key and span values are passed on to
 * BaseAdapterItem; the visibility flags apply to every product in the list.
 */
data class ProductSliderData(
    override val key: String,
    val header: Header? = null,
    val list: List<ProductItem>,
    val isQuantityVisible: Boolean,
    val isBuyButtonVisible: Boolean,
    val isTimerVisible: Boolean,
    override val span: Int,
    override val maxCurrentLineSpan: Int
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
