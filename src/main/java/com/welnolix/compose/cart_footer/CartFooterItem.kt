package com.welnolix.compose.cart_footer

import com.welnolix.compose.cart_footer.components.GrandTotalData
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The cart footer's content: the grand total as shown, the rows of its breakdown, and the coupon
 * code typed so far. copy() keeps the same couponCode flow, so the typed code survives a totals
 * update.
 */
data class CartFooterItem(
    val totalPrice: String,
    val widgets: List<GrandTotalData>,
    val couponCode: MutableStateFlow<String> = MutableStateFlow(""),
)
