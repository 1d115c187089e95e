/*
 * Event that carries one ProductDealWidgetClick; as a data class, two instances are equal when
 * their clickData is equal.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.single_product.ProductDealWidgetClick

data class OnNotifyMe(val clickData: ProductDealWidgetClick) : Event
