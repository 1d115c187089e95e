/*
 * Keeps one composable lambda that passes a time string, an over flag and a product status
 * straight to SingleDealTimer, in that argument order.
 */
package com.peltatro.single_product.single_product.ui

import androidx.compose.runtime.Composable
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.timers.components.SingleDealTimer

/**
 * The object is initialized on first access, so every caller reuses one lambda instance.
 */
internal object ComposableSingletonsSingleProduct {
    // Shared composable lambda that renders the single deal timer.
    internal val singleDealTimer: @Composable (String, Boolean, ProductStatusType) -> Unit =
        @Composable { time: String, is_over: Boolean, statusType: ProductStatusType ->
            SingleDealTimer(time, is_over, statusType)
        }
}
