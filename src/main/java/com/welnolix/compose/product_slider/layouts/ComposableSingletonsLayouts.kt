/*
 * Supplies the default composable lambdas that a product slider layout calls to draw each part of
 * a product item: image, title, prices, buy button, timer, disabled label and badge strip. Each
 * default passes its arguments, in the same order, straight to the matching component composable.
 * The fields are vars on a singleton object, so if code in this module reassigns one, every later
 * read of that field gets the new lambda. The fields share no state and need no call order.
 */
package com.welnolix.compose.product_slider.layouts

import androidx.compose.runtime.Composable
import com.welnolix.compose.animated_buy_button.AnimatedBuyNowButton
import com.welnolix.compose.animated_buy_button.AnimatedButtonClickData
import com.welnolix.compose.animated_buy_button.AnimatedButtonState
import com.welnolix.compose.badge_strip.BadgeStripList
import com.welnolix.compose.badge_strip.BadgeStripWidget
import com.welnolix.compose.badge_strip.BadgeStyle
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.product_slider.components.ProductDisabled
import com.welnolix.compose.product_slider.components.ProductItemImage
import com.welnolix.compose.product_slider.components.ProductItemOldPrices
import com.welnolix.compose.product_slider.components.ProductItemPrices
import com.welnolix.compose.product_slider.components.ProductItemTimer
import com.welnolix.compose.product_slider.components.ProductItemTitle
import com.welnolix.compose.single_product.ProductDealWidgetClick
import kotlinx.coroutines.flow.MutableStateFlow

object ComposableSingletonsLayouts {
    /**
     * The Pair<Int, Int> size is passed on to ProductItemImage unchanged.
     */
    internal var itemImageComposable: @Composable (String, ProductStatusType, Pair<Int, Int>) -> Unit =
        { imageUrl, statusType, overrideSize ->
            ProductItemImage(
                imageUrl,
                statusType,
                overrideSize
            )
        }

    /**
     * The two Booleans are isSelected and then isPromoted. If a call site swaps them, it still
     * compiles.
     */
    internal var itemTitle: @Composable (String, ProductStatusType, Boolean, Boolean) -> Unit =
        { title, statusType, isSelected, isPromoted ->
            ProductItemTitle(
                title,
                statusType,
                isSelected,
                isPromoted
            )
        }

    /**
     * The old price and the price use the same (String, ProductStatusType) signature, so the
     * compiler cannot catch one being passed where the other is meant.
     */
    internal var itemOldPrice: @Composable (String, ProductStatusType) -> Unit =
        { oldPrice, statusType ->
            ProductItemOldPrices(
                oldPrice,
                statusType
            )
        }

    internal var itemPrice: @Composable (String, ProductStatusType) -> Unit =
        { price, statusType ->
            ProductItemPrices(
                price,
                statusType
            )
        }

    /**
     * The eight parameters go to AnimatedBuyNowButton in order, with a fixed true added as its
     * sixth argument after the open-states flag. The animated callback may be null, but both click
     * handlers are required.
     */
    internal var itemBuyButton: @Composable (
        AnimatedButtonState,
        Int,
        ProductDealWidgetClick,
        ProductStatusType,
        Boolean,
        ((AnimatedButtonClickData) -> Unit)?,
        () -> Unit,
        () -> Unit
    ) -> Unit =
        { _state, _index, _clickData, _statusType, _openStatesBehaviour, _animatedButtonCallback, _buyButtonClick, _notifyMeClick ->
            // The purchase button is always enabled here
            AnimatedBuyNowButton(
                _state,
                _index,
                _clickData,
                _statusType,
                _openStatesBehaviour,
                true,
                _animatedButtonCallback,
                _buyButtonClick,
                _notifyMeClick
            )
        }

    /**
     * The time arrives as an already formatted String and is not parsed here. The Boolean between
     * time and status is preTimer.
     */
    internal var itemTimer: @Composable (String, Boolean, ProductStatusType) -> Unit =
        { time, preTimer, statusType ->
            ProductItemTimer(
                time,
                preTimer,
                statusType
            )
        }

    /**
     * Unlike the other fields, this one passes only a single String and no status type.
     */
    internal var itemDisabled: @Composable (String) -> Unit =
        { it ->
            ProductDisabled(
                it
            )
        }

    /**
     * The status comes in as a MutableStateFlow, not a current value, so the badge strip receives
     * the flow itself.
     */
    internal var badgeStrip: @Composable (BadgeStripList, MutableStateFlow<ProductStatusType>, BadgeStyle) -> Unit =
        { _stripList, _statusType, _style ->
            BadgeStripWidget(
                _stripList,
                _statusType,
                _style
            )
        }
}
