/*
 * Adapter item that holds disclaimer text and passes its key and span values through to
 * BaseAdapterItem.
 */
package com.welnolix.compose.disclaimer_label

import com.welnolix.compose.adapter.BaseAdapterItem

data class DisclaimerLabelItem(
    override val key: String,
    val text: String,
    override val span: Int,
    override val maxCurrentLineSpan: Int,
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
