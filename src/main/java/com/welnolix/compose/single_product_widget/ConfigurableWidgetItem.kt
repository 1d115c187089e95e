/*
 * Adapter item for a configurable-product widget; key, span and maxCurrentLineSpan are overridden
 * here and also passed to the BaseAdapterItem constructor.
 */
package com.welnolix.compose.single_product_widget

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.product_slider.ProductStatusType
import kotlinx.coroutines.flow.MutableStateFlow

data class ConfigurableWidgetItem(
    override val key: String,
    val minPrices: MinPrices,
    val list: List<ConfigurableItem>,
    val simpleProductSku: String,
    val isProductOption: Boolean,
    val mutableStateFlow: MutableStateFlow<ProductStatusType>,
    override val span: Int,
    override val maxCurrentLineSpan: Int
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
