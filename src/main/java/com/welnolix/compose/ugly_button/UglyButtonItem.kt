/*
 * Holds a button label and click callback for an adapter entry, and passes its key and span values
 * to BaseAdapterItem.
 */
package com.welnolix.compose.ugly_button

import com.welnolix.compose.adapter.BaseAdapterItem

data class UglyButtonItem(
    override val key: String,
    val text: String,
    val onButtonClick: () -> Unit,
    override val span: Int,
    override val maxCurrentLineSpan: Int,
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
