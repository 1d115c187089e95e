/*
 * Declares the suspend call that subscribes to notifications for one product SKU.
 */
package com.welnolix.interactors.notify_me

import com.welnolix.notify_me.SubscribePost

interface NotifyMeInteractor {

    suspend fun subscribeOnProduct(sku: String, post: SubscribePost): String?

}
