/*
 * Holds a discount's label, text, default amount and visibility flag as plain data.
 */
package com.welnolix.compose.single_deal.galleries.layouts

data class DiscountItem(
    val label: String,
    val discount: String,
    val defaultDiscount: Int,
    val isVisible: Boolean
)
