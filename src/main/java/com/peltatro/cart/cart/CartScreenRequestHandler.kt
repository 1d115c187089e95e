/*
 * Copies a Boolean "CartScreen" payload into the shared CartVM.THROTTLE_REQUEST flag; other keys
 * or payload types leave it unchanged.
 */
package com.peltatro.cart.cart

import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.PayloadEvent

/** Mirrors the `CartScreen` payload event into [CartVM.THROTTLE_REQUEST]. */
internal class CartScreenRequestHandler(
    private val event: Event,
) {
    operator fun invoke() {
        // A non-PayloadEvent throws here.
        event as PayloadEvent
        val data = event.any

        if (event.key == "CartScreen" && data is Boolean) {
            CartVM.THROTTLE_REQUEST = data
        }
    }
}
