package com.welnolix.compose.plain_text

import com.welnolix.compose.adapter.BaseAdapterItem

/**
 * One block of text in an adapter list. Key and spans go to BaseAdapterItem.
 */
data class PlainTextWidgetItem(
    override val key: String,
    val text: String,
    override val span: Int,
    override val maxCurrentLineSpan: Int,
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
