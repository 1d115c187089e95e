/*
 * Adapter list entry that wraps the footer content under a key; span and maxCurrentLineSpan both
 * default to 2 and pass up to BaseAdapterItem.
 */
package com.welnolix.compose.my_account.footer_logged

import com.welnolix.compose.adapter.BaseAdapterItem

data class MyAccountFooterLoggedWidgetData(
    override val key: String,
    val item: MyAccountFooterFooterWidgetItem,
    override val span: Int = 2,
    override val maxCurrentLineSpan: Int = 2
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
