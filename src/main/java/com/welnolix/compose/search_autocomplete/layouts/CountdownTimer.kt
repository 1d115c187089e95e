/*
 * Lowers a Compose time state by 1000 every second, so a start of 2000 ends at -1000.
 */
package com.welnolix.compose.search_autocomplete.layouts

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun countdownTimer(timer: MutableState<Long>) {
    while (timer.value >= 0) {
        delay(1_000L)
        timer.value -= 1_000L
    }
}
