/*
 * Holds one search autocomplete row: a product, whether its timer shows, and the key and span
 * values handed to BaseAdapterItem.
 */
package com.welnolix.compose.search_autocomplete

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.product_slider.ProductItem

data class SearchAutoCompleteItem(
    override val key: String,
    val item: ProductItem,
    val isTimerVisible: Boolean,
    override val span: Int,
    override val maxCurrentLineSpan: Int,
): BaseAdapterItem(key, span, maxCurrentLineSpan)
