/*
 * A data class that serves as view-model Event and carries one product deal widget click.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.single_product.ProductDealWidgetClick

data class UpdateAddCartItem(
    val clickData: ProductDealWidgetClick
) : Event
