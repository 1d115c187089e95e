/*
 * Forwards the SKU and subscription body straight to RestInterface and returns its nullable String
 * result unchanged.
 */
package com.welnolix.interactors.notify_me

import com.welnolix.RestInterface
import com.welnolix.notify_me.SubscribePost

class NotifyMeInteractorImpl(val restInterface: RestInterface) : NotifyMeInteractor {
    override suspend fun subscribeOnProduct(sku: String, post: SubscribePost): String? =
        restInterface.subscribeOnProduct(sku, post)
}
