package com.welnolix.compose.product_slider.components

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.product_slider.ProductStatusType
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The express-delivery row of a product page. The status flow is the product's own, so the badge
 * dims together with the rest of the page.
 */
data class DeliveryItem(
    override val key: String,
    val data: DeliveryData,
    val productStatusType: MutableStateFlow<ProductStatusType>,
    override val span: Int,
    override val maxCurrentLineSpan: Int,
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
