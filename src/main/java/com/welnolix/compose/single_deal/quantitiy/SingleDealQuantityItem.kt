package com.welnolix.compose.single_deal.quantitiy

import com.welnolix.compose.adapter.BaseAdapterItem
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds a shared quantity flow; maxQuantity becomes the selector's maxQuantity.
 */
data class SingleDealQuantityItem(
    override val key: String,
    val quantity: MutableStateFlow<Int>,
    val maxQuantity: Int,
    override val span: Int,
    override val maxCurrentLineSpan: Int
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
