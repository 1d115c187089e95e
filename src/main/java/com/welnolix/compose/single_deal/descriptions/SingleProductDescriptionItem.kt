/*
 * An adapter item holding one description string, whose key and both span values are overridden
 * and also passed to BaseAdapterItem's constructor.
 */
package com.welnolix.compose.single_deal.descriptions

import com.welnolix.compose.adapter.BaseAdapterItem

data class SingleProductDescriptionItem(
    override val key: String,
    val description: String,
    override val span: Int,
    override val maxCurrentLineSpan: Int
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
