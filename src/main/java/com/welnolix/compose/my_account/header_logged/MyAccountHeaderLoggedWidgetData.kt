/*
 * Wraps a header item as a BaseAdapterItem, passing key and both spans, which default to 2, to its
 * constructor.
 */
package com.welnolix.compose.my_account.header_logged

import com.welnolix.compose.adapter.BaseAdapterItem

data class MyAccountHeaderLoggedWidgetData(
    override val key: String,
    val item: MyAccountHeaderLoggedWidgetItem,
    override val span: Int = 2,
    override val maxCurrentLineSpan: Int = 2
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
