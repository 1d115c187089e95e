/*
 * Data class Event wrapping one ProductDealWidgetClick, compared by that value.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.single_product.ProductDealWidgetClick

data class OnItemClick(val clickData: ProductDealWidgetClick) : Event
