/*
 * Pairs an AnimatedButtonEvent with the ProductDealWidgetClick it belongs to, carried together as
 * one value.
 */
package com.welnolix.compose.animated_buy_button

import com.welnolix.compose.single_product.ProductDealWidgetClick

data class AnimatedButtonClickData(
    val event: AnimatedButtonEvent,
    val clickData: ProductDealWidgetClick,
)
