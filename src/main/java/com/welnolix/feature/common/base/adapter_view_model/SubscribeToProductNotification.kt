/*
 * Subscribes the customer's email to notify-me alerts for the selected product's SKU and wraps the
 * result in a flow.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.compose.single_product_widget.ConfigurableProduct
import com.welnolix.models.authorisation.Customer
import com.welnolix.notify_me.SubscribePost

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Subscribe to product notification
 *
 */
suspend fun BaseConfigurableProductsViewModel<*>.subscribeToProductNotification(
    selectedItem: ConfigurableProduct,
    customer: Customer?,
): Flow<Any?> {

    val sku = selectedItem.sku
    val email = customer?.email ?: ""
    val post = SubscribePost(email)

    // The interactor call finishes before flowOf runs, so collecting only replays its single
    // result.
    return flowOf(
        notifyMeInteractor.subscribeOnProduct(
            sku,
            post,
        ),
    )
}
