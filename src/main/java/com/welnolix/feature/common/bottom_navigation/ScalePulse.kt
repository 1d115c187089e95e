/*
 * Sets the flag true, suspends for 300 milliseconds, then sets it false again.
 */
package com.welnolix.feature.common.bottom_navigation

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun scalePulse(
    isScaled: MutableState<Boolean>,
) {
    isScaled.value = true
    delay(300)
    isScaled.value = false
}
