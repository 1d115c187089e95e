/*
 * Subscribes the customer to notifications for the parent product and wraps the interactor's reply
 * in a one-element flow.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.interactors.notify_me.NotifyMeInteractor
import com.welnolix.models.authorisation.Customer
import com.welnolix.notify_me.SubscribePost

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * The subscription runs when this is called, not on collection; a missing sku, email or reply
 * becomes an empty string.
 */
suspend fun <VS : AdapterViewState> BaseProductOptionViewModel<VS>.notifyMeFlow(customer: Customer): Flow<String> =
    flowOf(
        notifyMeInteractor.subscribeOnProduct(
            parentProduct?.sku ?: "",
            SubscribePost(customer.email ?: "")
        ) ?: ""
    )
