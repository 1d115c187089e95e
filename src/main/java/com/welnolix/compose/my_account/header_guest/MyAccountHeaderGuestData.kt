/*
 * Wraps a guest header item as an adapter entry keyed by key, with span and maxCurrentLineSpan
 * defaulting to 2.
 */
package com.welnolix.compose.my_account.header_guest

import com.welnolix.compose.adapter.BaseAdapterItem

data class MyAccountHeaderGuestData(
    override val key: String,
    val item: MyAccountHeaderGuestItem,
    override val span: Int = 2,
    override val maxCurrentLineSpan: Int = 2,
) : BaseAdapterItem(
    key = key,
    span = span,
    maxCurrentLineSpan = maxCurrentLineSpan,
)
