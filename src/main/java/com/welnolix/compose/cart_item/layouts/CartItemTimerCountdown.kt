/*
 * Counts a timer down by 1000 each second until it goes negative; from 2000 it stops at -1000.
 */
package com.welnolix.compose.cart_item.layouts

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun cartItemTimerCountdown(timer: MutableState<Long>) {
    while (true) {
        if (timer.value >= 0) {
            delay(1000)
            timer.value -= 1000
        } else {
            break
        }
    }
}
