/*
 * Draws a SingleDealTimerItem by handing it to SingleDealTimerLayout along with a composable slot
 * that renders the timer. Callers can replace that slot. By default it shows ProductItemTimer in
 * the theme's h3 style.
 */
package com.welnolix.compose.single_deal.timers

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.product_slider.components.ProductItemTimer
import com.welnolix.compose.single_deal.timers.layouts.SingleDealTimerLayout

@Composable
fun SingleDealTimerWidget(
    item: SingleDealTimerItem,
    function: @Composable (timer: String, showTimer: Boolean, ProductStatusType) -> Unit = { timer, showTimer, statusType ->
        ProductItemTimer(
            time = timer,
            isVisible = showTimer,
            statusType = statusType,
            style = MaterialTheme.typography.h3
        )
    },
) {
    // The slot takes the timer text, the visibility flag and the status as its arguments.
    SingleDealTimerLayout(
        item = item,
        timer = function
    )
}
