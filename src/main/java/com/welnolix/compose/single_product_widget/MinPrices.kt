/*
 * Lowest regular and final prices; either one may be null.
 */
package com.welnolix.compose.single_product_widget

data class MinPrices(
    val minRegularPrice: Double?,
    val minFinalPrice: Double?
)
