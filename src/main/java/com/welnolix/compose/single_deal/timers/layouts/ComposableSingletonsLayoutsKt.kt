package com.welnolix.compose.single_deal.timers.layouts

import androidx.compose.runtime.Composable
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.product_slider.components.ProductItemTimer

// Default timer content used by SingleDealTimerLayout.
@Suppress("LocalVariableName","FunctionName", "PropertyName")
internal val productItemTimer: @Composable (String, Boolean, ProductStatusType) -> Unit = { timer, showTimer, statusType ->
  ProductItemTimer(timer, showTimer, statusType)
}
