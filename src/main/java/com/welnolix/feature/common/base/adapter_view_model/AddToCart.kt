/*
 * Event that carries the product deal widget click data for an add-to-cart request.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.single_product.ProductDealWidgetClick

data class AddToCart(val clickData: ProductDealWidgetClick):Event
