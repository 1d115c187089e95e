/*
 * Event that wraps one product deal widget click as its only field.
 */
package com.peltatro.search.search

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.single_product.ProductDealWidgetClick

data class AddToCart(
    val clickData: ProductDealWidgetClick
) : Event
