/*
 * Renders a deal card. It collects the product's status and slider data as state and counts down
 * the time left until the product's timer timestamp. It then places the header, image slider,
 * badge strip, title, description, prices, timer and either a buy button or a sold-out or
 * timed-out overlay inside one ConstraintLayout. Each slot is a composable lambda the caller can
 * replace. Buy and notify clicks go to triggerBottomSheet for configurable products and to the
 * caller's callbacks otherwise. When the countdown goes negative, the status is set to TimedOut,
 * which every status-driven slot and the overlay then read.
 */
package com.welnolix.compose.main_deal.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.welnolix.compose.animated_buy_button.AnimatedButtonClickData
import com.welnolix.compose.animated_buy_button.AnimatedButtonState
import com.welnolix.compose.badge_strip.BadgeStripList
import com.welnolix.compose.base.getString
import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.main_deal.MainDealItem
import com.welnolix.compose.main_deal.components.ImageSliderData
import com.welnolix.compose.main_deal.components.MediaData
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.product_slider.components.DeliveryData
import com.welnolix.compose.single_product.ProductDealWidgetClick
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBottomSheetData
import com.welnolix.compose.utils.FormatType
import com.welnolix.compose.utils.formatTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Deal card whose slots (header, slider, title, prices, timer, buy button, badge strip) are
 * composable lambdas. Slots that are not passed draw the main deal's own components
 * (ComposableSingletonsLayouts).
 */
@Composable
fun MainDealLayout(
    data: MainDealItem,
    clickData: ProductDealWidgetClick,
    isBuyButtonVisible: Boolean,
    isTimerVisible: Boolean,
    header: @Composable (String, String, Boolean, ProductStatusType) -> Unit = ComposableSingletonsLayouts.header,
    imageSlider: @Composable (
        ImageSliderData,
        DeliveryData,
        ProductStatusType,
        (MediaData) -> Unit
    ) -> Unit =
        ComposableSingletonsLayouts.imageSlider,
    title: @Composable (String, ProductStatusType) -> Unit = ComposableSingletonsLayouts.title,
    description: @Composable (String) -> Unit = ComposableSingletonsLayouts.description,
    oldPrices: @Composable (String, ProductStatusType) -> Unit = ComposableSingletonsLayouts.oldPrices,
    price: @Composable (String, ProductStatusType) -> Unit = ComposableSingletonsLayouts.price,
    itemBuyButton: @Composable (
        AnimatedButtonState,
        Int,
        ProductDealWidgetClick,
        ProductStatusType,
        Boolean,
        ((AnimatedButtonClickData) -> Unit)?,
        () -> Unit,
        () -> Unit
    ) -> Unit = ComposableSingletonsLayouts.itemBuyButton,
    itemDisabled: @Composable (String) -> Unit = ComposableSingletonsLayouts.itemDisabled,
    itemTimer: @Composable (String, Boolean, ProductStatusType, TextStyle) -> Unit =
        ComposableSingletonsLayouts.itemTimer,
    badgeStrip: @Composable (BadgeStripList, MutableStateFlow<ProductStatusType>) -> Unit =
        ComposableSingletonsLayouts.badgeStrip,
    triggerBottomSheet: (ConfigurableProductBottomSheetData) -> Unit,
    onItemClick: ((ProductDealWidgetClick) -> Unit)? = null,
    onBuyButtonClick: ((ProductDealWidgetClick) -> Unit)? = null,
    onNotifyMeClick: ((ProductDealWidgetClick) -> Unit)?,
    animatedButtonClick: ((AnimatedButtonClickData) -> Unit)? = null,
    onGalleryClick: (MediaData) -> Unit
) {
    // statusType is passed to almost every slot below. setStatusType is called only from the
    // expired-countdown branch.
    val (statusType, setStatusType) = data.productItem.statusType.collectAsMutableState()
    // Only the current value is used. It feeds the image slider and the buy button's constraints.
    val (itemSliderData, _) = data.displayItemSliderData.collectAsMutableState()

    // Milliseconds left until the product's timer timestamp. For example, a timer 65000 ms ahead
    // of now starts the state at 65000. remember has no keys, so a new timer value on the same
    // item does not reset the countdown.
    val timerState = remember {
        mutableStateOf(data.productItem.timer - System.currentTimeMillis())
    }

    // Products of type "configurable", or any product with custom options, open the bottom sheet
    // with the click data, title and product. All others go to onBuyButtonClick, and nothing
    // happens when that callback is null.
    val buyButtonClick: () -> Unit = {
        if (data.productItem.productType == "configurable" || data.productItem.hasCustomOptions) {
            triggerBottomSheet(
                ConfigurableProductBottomSheetData(
                    clickData = clickData,
                    title = data.productItem.title,
                    data = data.productItem
                )
            )
        } else {
            onBuyButtonClick?.invoke(clickData)
        }
    }

    // Unlike the buy click, only the "configurable" type opens the sheet here. A product with
    // custom options alone still goes to onNotifyMeClick.
    val notifyMeClick: () -> Unit = {
        if (data.productItem.productType == "configurable") {
            triggerBottomSheet(
                ConfigurableProductBottomSheetData(
                    clickData = clickData,
                    title = data.productItem.title,
                    data = data.productItem
                )
            )
        } else {
            onNotifyMeClick?.invoke(clickData)
        }
    }

    // The whole card is clickable. The click lambda is remembered with onItemClick and clickData
    // as keys, so it keeps its identity across recompositions until one of them changes.
    Column(
        Modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colors.primary,
                shape = MaterialTheme.shapes.medium
            )
            .clickable(
                onClick = remember(onItemClick, clickData) {
                    {
                        onItemClick?.invoke(clickData)
                    }
                }
            )
    ) {
        // All ten refs are created up front, so a box can be constrained to a ref whose own box is
        // declared later, as price and timer do with each other.
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            val (
                headerBox,
                imageSliderBox,
                titleBox,
                descriptionBox,
                oldPriceBox,
                priceBox,
                buyButtonBox,
                disabledBox,
                timerBox,
                badgeBox
            ) = createRefs()
            val resources = LocalContext.current.resources
            // True for right-to-left layouts. It is handed to every formatTime call so the time
            // text follows the layout direction.
            val layoutDirection =
                LocalLayoutDirection.current == LayoutDirection.Rtl
            // There are three header variants: timer shown with time left, timer shown but
            // expired, and timer hidden. They differ in box height (40 or 46 dp) and in the
            // constraint helper used.
            if (isTimerVisible) {
                // only show timer while it has not run out
                if (timerState.value >= 0) {
                    // count the timer down
                    LaunchedEffect(Unit) {
                        // Each tick subtracts one second until the value is negative. For example,
                        // 2500 becomes 1500, then 500, then -500, and the loop ends after the
                        // third tick. Because timerState is read in this composable, the new
                        // negative value recomposes it into the expired branch, and that removes
                        // this effect.
                        while (timerState.value >= 0) {
                            delay(1000L)
                            timerState.value -= 1000L
                        }
                    }
                    Box(
                        modifier = Modifier
                            .height(40.dp)
                            .constrainAs(headerBox) { ParentFillConstraints(this) },
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The header receives the resolved label, the formatted time left, the
                        // visibility flag and the current status.
                        header(
                            getString(resources, data.label),
                            formatTime(
                                FormatType.HoursMinutes,
                                timerState.value,
                                layoutDirection
                            ),
                            isTimerVisible,
                            statusType
                        )
                    }
                } else {
                    // This marks the deal as timed out, so statusType becomes TimedOut for the
                    // slots below. It also selects the TimedOut overlay when the buy button is
                    // hidden. It runs on every composition of this branch.
                    setStatusType(ProductStatusType.TimedOut)
                    Box(
                        modifier = Modifier
                            .height(46.dp)
                            .constrainAs(headerBox) { ParentFillConstraintsAlt(this) },
                        contentAlignment = Alignment.TopStart
                    ) {
                        header(
                            getString(resources, data.label),
                            formatTime(
                                FormatType.HoursMinutes,
                                timerState.value,
                                layoutDirection
                            ),
                            isTimerVisible,
                            statusType
                        )
                    }
                }
            } else {
                // force the timer value negative while the timer is hidden, do not change this
                timerState.value = -1
                // Because the value was forced to -1, a later switch of isTimerVisible to true
                // goes straight to the expired branch and marks the deal TimedOut instead of
                // starting a countdown.
                Box(
                    modifier = Modifier
                        .height(46.dp)
                        .constrainAs(headerBox) { FullWidthConstraints(this) },
                    contentAlignment = Alignment.TopStart
                ) {
                    // -1L is passed directly, matching the forced timer value above.
                    header(
                        getString(resources, data.label),
                        formatTime(
                            FormatType.HoursMinutes,
                            -1L,
                            layoutDirection
                        ),
                        isTimerVisible,
                        statusType
                    )
                }
            }

            Box(
                modifier = Modifier
                    .constrainAs(imageSliderBox) {
                        // The slider sits directly below the header box, whichever of the three
                        // header variants was drawn.
                        HeaderTopConstraints(headerBox)(this)
                    },
            ) {
                // Gallery taps are forwarded unchanged to onGalleryClick.
                imageSlider(
                    itemSliderData,
                    data.productItem.deliveryData,
                    statusType,
                    onGalleryClick
                )
            }
            // The strip is drawn only when it has items. The else branch still constrains an empty
            // box to badgeBox, because the title is anchored to that ref.
            if (data.productItem.badgeStripItem.list.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .constrainAs(badgeBox) { ImageSliderFillConstraints(imageSliderBox)(this) }
                        .padding(bottom = 16.dp),

                    ) {
                    // The strip receives the status flow itself, not the collected statusType.
                    badgeStrip(
                        data.productItem.badgeStripItem,
                        data.productItem.statusType
                    )
                }
            } else {
                Box(
                    modifier = Modifier.constrainAs(badgeBox)
                    { ImageSliderEdgeConstraints(imageSliderBox)(this) })
            }
            // The title box has a fixed 20 dp height, so longer titles must fit or be clipped by
            // the slot.
            Box(
                modifier = Modifier
                    .height(20.dp)
                    .constrainAs(titleBox) { BadgeStripItemConstraints(badgeBox)(this) }
            ) {
                title(
                    data.productItem.title,
                    statusType
                )
            }
            Box(
                modifier = Modifier.constrainAs(descriptionBox) {
                    TitleConstraints(titleBox)(this)
                }
            ) {
                description(data.productItem.description)
            }
            // When there is no old price, an empty box still claims oldPriceBox with flush
            // constraints, so the price and timer that reference it keep a valid anchor.
            if (data.productItem.oldPrice.isNotEmpty()) {
                Box(
                    modifier = Modifier.constrainAs(oldPriceBox) {
                        TimerDescriptionConstraints(timerBox, descriptionBox)(this)
                    }
                ) {
                    oldPrices(
                        data.productItem.oldPrice,
                        statusType
                    )
                }
            } else {
                Box(
                    modifier = Modifier.constrainAs(oldPriceBox) {
                        TimerDescriptionFlushConstraints(timerBox, descriptionBox)(this)
                    }
                )
            }
            Box(
                modifier = Modifier.constrainAs(priceBox) {
                    // The price is placed relative to both the timer and the old price, while the
                    // timer below refers back to the price.
                    OldPriceConstraints(timerBox, oldPriceBox)(this)
                }
            ) {
                price(
                    data.productItem.displayPrice,
                    statusType
                )
            }
            Box(
                modifier = Modifier.constrainAs(timerBox) {
                    PriceConstraints(oldPriceBox, priceBox)(this)
                }
            ) {
                // This reads the same timerState, so the text updates on each tick. Whether it
                // shows is decided by the product's showTimer flag, not by isTimerVisible.
                itemTimer(
                    formatTime(FormatType.HoursMinutes, timerState.value, layoutDirection),
                    data.productItem.showTimer,
                    statusType,
                    MaterialTheme.typography.h3
                )
            }
            // if the buy button should be visible
            if (isBuyButtonVisible) {
                Box(
                    modifier = Modifier
                        .constrainAs(buyButtonBox) {
                            // The button's placement depends on the slider data as well as the
                            // slider box.
                            ImageSliderConstraints(imageSliderBox, itemSliderData)(this)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The status is read directly from the product's flow value here, not from the
                    // collected statusType. The two click lambdas above carry the
                    // configurable-product routing.
                    itemBuyButton(
                        data.productItem.animatedButtonStateData,
                        data.productItem.maxQuantity,
                        clickData,
                        data.productItem.statusType.value,
                        data.productItem.useAnimatedClicks,
                        animatedButtonClick,
                        buyButtonClick,
                        notifyMeClick
                    )
                }
            } else {
                // With the buy button hidden, an overlay appears only for SoldOut or TimedOut. Any
                // other status leaves disabledBox empty.
                if (statusType == ProductStatusType.SoldOut) {
                    Box(
                        modifier = Modifier
                            .constrainAs(disabledBox) { HeaderFillConstraints(headerBox)(this) }
                            .aspectRatio(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        // The sold-out label comes from the product and is resolved through the
                        // current resources.
                        itemDisabled(resources.run {
                            getString(this, data.productItem.soldOutLabel)
                        })
                    }
                } else if (statusType == ProductStatusType.TimedOut) {
                    // The TimedOut overlay uses the alternate header constraints, paired with the
                    // 46 dp header used once the timer has expired.
                    Box(
                        modifier = Modifier
                            .constrainAs(disabledBox) { HeaderFillConstraintsAlt(headerBox)(this) }
                            .aspectRatio(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        itemDisabled(resources.run {
                            getString(this, data.productItem.timedOutLabel)
                        })
                    }
                }

            }
        }
        // This adds 16 dp of the card's background below the constraint layout.
        Spacer(
            modifier = Modifier
                .height(16.dp)
                .width(1.dp)
        )
    }
}
