/*
 * A suspend function object: invoking it calls the view model's notify-me interactor with the sku
 * and the customer's email, and wraps the single reply in a flow.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.models.authorisation.Customer
import com.welnolix.notify_me.SubscribePost

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** Subscribes the signed-in customer's email to the clicked product's back-in-stock notice. */
internal class BindEventsRequest(
    private val viewModel: BaseWidgetAdapterViewModel<*>,
    private val sku: String,
    private val customer: Customer
) : suspend () -> Flow<String> {
    /**
     * A null reply becomes an empty string, so the flow emits exactly one value.
     */
    override suspend operator fun invoke(): Flow<String> =
        flowOf(viewModel.notifyMeInteractor.subscribeOnProduct(sku, SubscribePost(customer.email)) ?: "")
}
