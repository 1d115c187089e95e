/*
 * Holds the main deal layout's composable lambdas as fields, so callers can pass or invoke a
 * ready-made function value instead of naming each component directly. Each lambda passes its
 * arguments, in the same order, to one component composable. The header lambda drops two of its
 * arguments, and the buy button lambda adds a fixed flag. No lambda keeps state of its own, and
 * the order of calls does not matter. The only shared object is the status flow passed to the
 * badge strip.
 */
package com.welnolix.compose.main_deal.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

import com.welnolix.compose.animated_buy_button.AnimatedBuyNowButton
import com.welnolix.compose.animated_buy_button.AnimatedButtonClickData
import com.welnolix.compose.animated_buy_button.AnimatedButtonState
import com.welnolix.compose.badge_strip.BadgeStripList
import com.welnolix.compose.badge_strip.BadgeStripWidget
import com.welnolix.compose.main_deal.components.ImageSliderData
import com.welnolix.compose.main_deal.components.ImageSliders
import com.welnolix.compose.main_deal.components.MainDealDescription
import com.welnolix.compose.main_deal.components.MainDealDisabled
import com.welnolix.compose.main_deal.components.MainDealOldPrices
import com.welnolix.compose.main_deal.components.MainDealPrice
import com.welnolix.compose.main_deal.components.MainDealTitle
import com.welnolix.compose.main_deal.components.MainHeader
import com.welnolix.compose.main_deal.components.MediaData
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.product_slider.components.DeliveryData
import com.welnolix.compose.product_slider.components.ProductItemTimer
import com.welnolix.compose.single_product.ProductDealWidgetClick

import kotlinx.coroutines.flow.MutableStateFlow

// Composable lambda singletons for the main deal layout.
object ComposableSingletonsLayouts {
    /**
     * Only the label and status type reach MainHeader; the time string and the Boolean are
     * accepted but ignored. This lets the lambda keep a four-argument shape while the header uses
     * two.
     */
    internal val header: @Composable (String, String, Boolean, ProductStatusType) -> Unit =
        { _label: String,
          _time: String,
          _: Boolean,
          _statusType: ProductStatusType ->
            MainHeader(
                _label,
                _statusType
            )
        }

    /**
     * The gallery callback is passed by name as onGalleryClick, so its meaning does not depend on
     * its place in ImageSliders' parameter list.
     */
    internal val imageSlider: @Composable (ImageSliderData, DeliveryData, ProductStatusType, (MediaData) -> Unit) -> Unit =
        { _data: ImageSliderData,
          _deliveryData: DeliveryData,
          _statusType: ProductStatusType,
          _onGalleryClick: (MediaData) -> Unit ->
            ImageSliders(
                _data,
                _deliveryData,
                _statusType,
                onGalleryClick = _onGalleryClick
            )
        }

    /**
     * The title, old price and price lambdas share one shape, a text value plus the status type,
     * and pass both straight through.
     */
    internal val title: @Composable (String, ProductStatusType) -> Unit =
        { _title: String,
          _statusType: ProductStatusType ->
            MainDealTitle(
                _title,
                _statusType
            )
        }

    internal val description: @Composable (String) -> Unit =
        { it: String ->
            MainDealDescription(it)
        }

    internal val oldPrices: @Composable (String, ProductStatusType) -> Unit =
        { _oldPrice: String,
          _statusType: ProductStatusType ->
            MainDealOldPrices(
                _oldPrice,
                _statusType
            )
        }

    internal val price: @Composable (String, ProductStatusType) -> Unit =
        { _price: String,
          _statusType: ProductStatusType ->
            MainDealPrice(_price, _statusType)
        }

    /**
     * Arguments are positional, so the order of the eight parameters here must match the button's
     * signature. The button receives nine arguments: the constant true is inserted as the sixth,
     * between isBuyingEnabled and the nullable click callback. That callback may be null and is
     * passed on unchanged.
     */
    internal val itemBuyButton: @Composable (
        AnimatedButtonState,
        Int,
        ProductDealWidgetClick,
        ProductStatusType,
        Boolean,
        ((AnimatedButtonClickData) -> Unit)?,
        () -> Unit,
        () -> Unit
    ) -> Unit =
        { _state: AnimatedButtonState,
          quantity: Int,
          _clickData: ProductDealWidgetClick,
          _statusType: ProductStatusType,
          isBuyingEnabled: Boolean,
          value: ((AnimatedButtonClickData) -> Unit)?,
          _buyButtonClick: () -> Unit,
          _notifyMeClick: () -> Unit ->
            AnimatedBuyNowButton(
                _state,
                quantity,
                _clickData,
                _statusType,
                isBuyingEnabled,
                true,
                value,
                _buyButtonClick,
                _notifyMeClick
            )
        }

    /**
     * The disabled text goes straight to MainDealDisabled.
     */
    internal val itemDisabled: @Composable (String) -> Unit =
        { it: String ->
            MainDealDisabled(it)
        }

    /**
     * All four arguments go to ProductItemTimer in the same order, so the placeholder flag and the
     * text style are left to the timer to apply.
     */
    internal val itemTimer: @Composable (String, Boolean, ProductStatusType, TextStyle) -> Unit =
        { time: String,
          _timerPlaceholder: Boolean,
          statusType: ProductStatusType,
          textStyle: TextStyle ->
            ProductItemTimer(
                time,
                _timerPlaceholder,
                statusType,
                textStyle
            )
        }

    /**
     * The flow is passed as the same object, not as a read value. BadgeStripWidget therefore
     * shares it with the caller and can see status changes made after composition.
     */
    internal val badgeStrip: @Composable (BadgeStripList, MutableStateFlow<ProductStatusType>) -> Unit =
        { _stripList: BadgeStripList,
          _statusType: MutableStateFlow<ProductStatusType> ->
            BadgeStripWidget(_stripList, _statusType)
        }
}
