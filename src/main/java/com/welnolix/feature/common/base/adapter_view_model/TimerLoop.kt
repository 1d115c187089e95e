/*
 * Counts a timer down in one-second steps, sending OnTimerUpdate events and then OnTimedOut
 * through eventChannel, and sets statusType to TimedOut.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.compose.product_slider.ProductStatusType

import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.trySendBlocking

internal suspend fun BaseConfigurableProductsViewModel<*>.runTimer(timer: Long) {
    var timeLeft = timer
    if (timeLeft < 0L) {
        statusType.value = ProductStatusType.TimedOut
        eventChannel.trySendBlocking(OnTimedOut)
    } else {
        delay(1000L)
        // Updates continue while the time left is non-negative, so the last update is negative: a
        // start of 2500 sends 1500, 500 and then -500 before timing out.
        while (true) {
            timeLeft -= 1000L
            eventChannel.trySendBlocking(OnTimerUpdate(timeLeft))
            if (timeLeft >= 0) {
                delay(1000L)
            } else {
                break
            }
        }
        statusType.value = ProductStatusType.TimedOut
        eventChannel.trySendBlocking(OnTimedOut)
    }
}
