/*
 * Describes a header entry with a title and a description, and passes its key, span and line-span
 * values up to BaseAdapterItem's constructor.
 */
package com.welnolix.compose.single_deal.headers

import com.welnolix.compose.adapter.BaseAdapterItem

data class SingleDealHeaderItem(
    override val key: String,
    val title: String,
    val description: String,
    override val span: Int, //current line span this item occupy
    override val maxCurrentLineSpan: Int,
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
