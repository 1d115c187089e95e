package com.welnolix.compose.product_slider.layouts

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class CountdownTimerEffect(
    private val timer: MutableState<Long>,
) : suspend (CoroutineScope) -> Unit {
    // Counts the timer down by one second each second until it drops below zero.
    override suspend fun invoke(scope: CoroutineScope) {
        // This is checked before each wait, so a value of 0 still gets one more tick. For example,
        // 2000 ends at -1000.
        while (timer.value >= 0) {
            delay(1000L)
            timer.value -= 1000
        }
    }
}
