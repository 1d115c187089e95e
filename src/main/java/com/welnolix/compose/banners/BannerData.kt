/*
 * Holds one banner carousel row: its slides, their shared width-to-height ratio, and grid span
 * values passed to BaseAdapterItem.
 */
package com.welnolix.compose.banners

import com.welnolix.compose.adapter.BaseAdapterItem

data class BannerData(
    override val key: String,
    val list: List<BannerItem>,
    val aspectRatio: Float,
    override val span: Int,
    override val maxCurrentLineSpan: Int,
) : BaseAdapterItem(
    key = key, span = span, maxCurrentLineSpan = maxCurrentLineSpan
)
