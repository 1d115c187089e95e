/*
 * Wraps a badge strip, a shared mutable product status and span values as an adapter item; key and
 * both spans also go to the base constructor.
 */
package com.welnolix.compose.badge_strip

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.product_slider.ProductStatusType
import kotlinx.coroutines.flow.MutableStateFlow

data class BadgeStripItem(
    override val key: String,
    val stripList: BadgeStripList,
    val statusType: MutableStateFlow<ProductStatusType>,
    override val span: Int,
    override val maxCurrentLineSpan: Int,
    override val payload: Any,
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
