/*
 * A data class that hands its key, span and maxCurrentLineSpan unchanged to the BaseAdapterItem
 * constructor.
 */
package com.welnolix.compose.loader

import com.welnolix.compose.adapter.BaseAdapterItem

data class LoaderItem(
    override val key: String,
    override val span: Int,
    override val maxCurrentLineSpan: Int,
) : BaseAdapterItem(
    key = key,
    span = span,
    maxCurrentLineSpan = maxCurrentLineSpan,
)
