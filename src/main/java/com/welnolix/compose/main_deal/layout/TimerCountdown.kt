/*
 * Lowers a millisecond MutableState by 1000 each second while it is non-negative, so a start of
 * 2000 ends at -1000 after three ticks.
 */
package com.welnolix.compose.main_deal.layout

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun timerCountdown(timer: MutableState<Long>) {
    while (timer.value >= 0) {
        delay(1000)
        timer.value = timer.value - 1000
    }
}
