/*
 * Groups the toolbar, disabled-deal data, an optional timer, buy-button and click flags, adapter
 * items and a share URL into one view state. The same items list is also passed to the
 * AdapterViewState constructor.
 */
package com.peltatro.single_product.single_product

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.disabled.SingleDealDisableData
import com.welnolix.compose.single_deal.timers.SingleDealTimerItem
import com.welnolix.feature.common.base.adapter_view_model.AdapterViewState
import com.peltatro.single_product.single_product.ui.SingleProductToolBarItem
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * statusType starts as a new flow set to NoOp. Because copy() is shallow, copies reuse that same
 * MutableStateFlow and see each other's status updates unless a new flow is passed in.
 */
data class SingleProductViewState(
    val toolbarItem: SingleProductToolBarItem,
    val disabledData: SingleDealDisableData,
    val timerData: SingleDealTimerItem?,
    val isBuyButtonVisible: Boolean,
    val disableClick: Boolean,
    override val items: List<BaseAdapterItem>,
    var statusType: MutableStateFlow<ProductStatusType> = MutableStateFlow(ProductStatusType.NoOp),
    val sharedUrl: String,
) : AdapterViewState(items)
