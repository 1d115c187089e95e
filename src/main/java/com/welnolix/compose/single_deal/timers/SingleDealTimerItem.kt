/*
 * Holds one timer row for an adapter list: the timer text, a visibility flag, a 60 dp default
 * height and a mutable status flow that starts at ItemsLeft.
 */
package com.welnolix.compose.single_deal.timers

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.product_slider.ProductStatusType
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The key, span and maxCurrentLineSpan values are overridden here and also passed on to
 * BaseAdapterItem's constructor.
 */
data class SingleDealTimerItem(
    override val key: String,
    val timer: String,
    var statusType: MutableStateFlow<ProductStatusType> = MutableStateFlow(
        ProductStatusType.ItemsLeft
    ),
    val showTimer: Boolean,
    val height: Dp = 60.dp,
    override val span: Int,
    override val maxCurrentLineSpan: Int
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
