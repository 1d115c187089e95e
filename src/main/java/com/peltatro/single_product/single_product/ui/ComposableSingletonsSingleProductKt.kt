package com.peltatro.single_product.single_product.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.timers.components.SingleDealTimer

/**
 * Holds the timer lambda as one process-wide instance, created on first access, so every caller
 * receives the same object instead of a fresh lambda.
 */
internal object ComposableSingletonsSingleProduct {
    // Shared, non-tracked composable lambda that renders the single deal timer.
    @Suppress("UNCHECKED_CAST")
    internal val `lambda-1`: @Composable (String, Boolean, ProductStatusType) -> Unit = composableLambdaInstance(
        -689420921,
        false,
        @Composable { time: String, is_over: Boolean, statusType: ProductStatusType ->
            SingleDealTimer(time, is_over, statusType)
        }
    ) as @Composable (String, Boolean, ProductStatusType) -> Unit
}
