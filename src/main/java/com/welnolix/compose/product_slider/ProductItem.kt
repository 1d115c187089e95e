/*
 * Holds everything one product card needs as a single immutable value: identity, prices and
 * discounts as ready-made strings, labels, delivery data, quantity limits, badges and button
 * states. The only mutable part is the status flow.
 */
package com.welnolix.compose.product_slider

import androidx.compose.ui.text.AnnotatedString
import com.welnolix.compose.R
import com.welnolix.compose.animated_buy_button.AnimatedButtonState
import com.welnolix.compose.badge_strip.BadgeStripList
import com.welnolix.compose.main_deal.components.BuyButtonState
import com.welnolix.compose.main_deal.components.ProductOptionsData
import com.welnolix.compose.product_slider.components.DeliveryData
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Nothing in the constructor checks that quantity (default 1) stays within maxQuantity (default
 * 5). Each instance built without a statusType gets its own flow starting at NoOp. However, copy()
 * passes along the same flow object, so a status pushed on a copy is also seen by the original.
 */
data class ProductItem(
    val key: String,
    val id: Long,
    val sku: String,
    val imageUrl: String,
    val title: String,
    val description: String,
    val oldPrice: String,
    val displayPrice: String,
    val discountLabel: String = "",
    val discount: String = "",
    val timer: Long = 0,
    val deliveryData: DeliveryData,
    val buyButtonText: Any = R.string.buy_now,
    var statusType: MutableStateFlow<ProductStatusType> = MutableStateFlow(ProductStatusType.NoOp),
    val soldOutLabel: Any = R.string.sold_out,
    val timedOutLabel: Any = R.string.timed_out,
    val itemsLeftLabel: AnnotatedString = AnnotatedString(""),
    val maxQuantity: Int = 5,
    val quantity: Int = 1,
    val productType: String,
    val buttonState: BuyButtonState = BuyButtonState.NoOp,
    val payload: Any? = null,
    val productOptionData: ProductOptionsData? = null,
    val hasCustomOptions: Boolean,

    val useAnimatedClicks: Boolean,
    val showTimer: Boolean,
    val categories: String,
    val showQuantityLabel: Boolean,
    val badgeStripItem: BadgeStripList,
    val discountBadge: BadgeStripList,
    val animatedButtonStateData: AnimatedButtonState,



    ) {
    /**
     * A constant to compare with the free-form productType string.
     */
    companion object {
        const val TYPE_CONFIGURABLE = "configurable"
    }
}
