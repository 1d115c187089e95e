/*
 * Holds one adapter entry for the items-left label, pairing styled text with the key and span
 * values that the base adapter item also receives.
 */
package com.welnolix.compose.single_deal.item_left

import androidx.compose.ui.text.AnnotatedString
import com.welnolix.compose.adapter.BaseAdapterItem

data class SingleDealItemsLeftItem(
    override val key: String,
    val label: AnnotatedString,
    override val span: Int,
    override val maxCurrentLineSpan: Int,
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
