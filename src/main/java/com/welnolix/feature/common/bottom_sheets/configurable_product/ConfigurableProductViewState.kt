/*
 * Holds what a configurable product bottom sheet renders: title, button text, visibility flags,
 * click callbacks and a maximum span.
 */
package com.welnolix.feature.common.bottom_sheets.configurable_product

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.feature.common.base.adapter_view_model.AdapterViewState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Items also go to AdapterViewState. statusType starts as NoOp and is a MutableStateFlow, so its
 * value can change without building a new state.
 */
data class ConfigurableProductViewState(
    val isCloseVisible: Boolean = true,
    val isSaveVisible: Boolean = true,
    val title: String,
    val buttonTitle: String,
    val onBuyClick: () -> Unit,
    val onNotifyMeClick: () -> Unit,
    val isBuyButtonVisible: Boolean,
    val maxSpan: Int,
    override val items: List<BaseAdapterItem>,
    var statusType: MutableStateFlow<ProductStatusType> = MutableStateFlow(ProductStatusType.NoOp),
) : AdapterViewState(items)
