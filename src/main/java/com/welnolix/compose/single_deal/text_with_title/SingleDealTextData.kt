/*
 * Keyed title-and-description adapter item; span and maxCurrentLineSpan both default to 2 and are
 * passed to BaseAdapterItem.
 */
package com.welnolix.compose.single_deal.text_with_title

import com.welnolix.compose.adapter.BaseAdapterItem

data class SingleDealTextData(
    override val key: String,
    val title: String,
    val description: String,
    override val span: Int = 2,
    override var maxCurrentLineSpan: Int = 2,
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
