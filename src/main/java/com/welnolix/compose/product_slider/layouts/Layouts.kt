/*
 * Builds one product card for a product slider, in which the caller supplies every visible piece
 * (image, title, prices, timer, buy button, overlay) as a composable slot and this code only
 * arranges them in a ConstraintLayout and routes clicks. The slots are stacked top to bottom
 * through chained constraints: image, badge strip, title, old price, price, timer section, then
 * the buy button. Each link depends on the previous reference existing, so placeholders stand in
 * when a piece is hidden. The item's status flow drives the slots and the sold-out or timed-out
 * overlay, and the countdown can switch that status to TimedOut.
 */
package com.welnolix.compose.product_slider.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.welnolix.compose.animated_buy_button.AnimatedButtonClickData
import com.welnolix.compose.animated_buy_button.AnimatedButtonState
import com.welnolix.compose.badge_strip.BadgeStripList
import com.welnolix.compose.badge_strip.BadgeStyle
import com.welnolix.compose.badge_strip.Medium
import com.welnolix.compose.badge_strip.Small
import com.welnolix.compose.base.getString
import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.glide.SIZE_BIG
import com.welnolix.compose.glide.SIZE_MEDIUM
import com.welnolix.compose.product_slider.ProductItem
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_product.ProductDealWidgetClick
import com.welnolix.compose.single_product.Visibility
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBottomSheetData
import com.welnolix.compose.utils.FormatType
import com.welnolix.compose.utils.formatTime
import com.welnolix.style.ui.theme.baseCornerRadius
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Lays out one product card from the given slots and returns nothing. Every slot defaults to an
 * empty composable, so a caller gets only the frame for any slot it leaves out. A null
 * onItemClick, onBuyButtonClick or onNotifyMeClick means that click does nothing on its direct
 * path.
 */
@Composable
fun BaseProductItemLayout(
    item: ProductItem,
    clickData: ProductDealWidgetClick,
    triggerBottomSheet: (ConfigurableProductBottomSheetData) -> Unit,
    onItemClick: ((ProductDealWidgetClick) -> Unit)?,
    onBuyButtonClick: ((ProductDealWidgetClick) -> Unit)?,
    animatedButtonClick: ((AnimatedButtonClickData) -> Unit)? = null,
    onNotifyMeClick: ((ProductDealWidgetClick) -> Unit)?,
    visibility: Visibility,
    isFullWidth: Boolean,
    itemImageComposable: @Composable (imageUrl: String?, status: ProductStatusType, size: Pair<Int, Int>) -> Unit = { _, _, _ -> },
    itemTitle: @Composable (title: String, status: ProductStatusType, isFullWidth : Boolean, isBadgeVisible : Boolean) -> Unit = { _, _, _, _ -> },
    itemOldPrice: @Composable (oldPrice: String?, statusType: ProductStatusType) -> Unit = { _, _ -> },
    itemPrice: @Composable (price: String?, status: ProductStatusType) -> Unit = { _, _ -> },
    itemBuyButton: @Composable (
        animatedButtonStateData: AnimatedButtonState?,
        maxQuantity: Int,
        clickData: ProductDealWidgetClick,
        statusType: ProductStatusType,
        useAnimatedClicks: Boolean,
        animatedButtonClick: ((AnimatedButtonClickData) -> Unit)?,
        onBuyButtonClick: () -> Unit,
        onNotifyMeClick: () -> Unit,
    ) -> Unit = { _, _, _, _, _, _, _, _ -> },
    itemTimer: @Composable (time: String, showBuyButton: Boolean, statusType: ProductStatusType) -> Unit = { _, _, _ -> },
    itemDisabled: @Composable (disabledTitle: String) -> Unit = {},
    badgeStrip: @Composable (badges: BadgeStripList, statusType : MutableStateFlow<ProductStatusType>, style: BadgeStyle) -> Unit = { _, _, _ -> },
) {
    // Configurable products and products with custom options open the bottom sheet instead
    val buyButtonClick: () -> Unit = {
        if (item.productType != "configurable" && !item.hasCustomOptions) {
            // Reached only for non-configurable items without custom options.
            onBuyButtonClick?.invoke(clickData)
        } else {
            triggerBottomSheet.invoke(
                ConfigurableProductBottomSheetData(
                    clickData,
                    item.title,
                    item,
                ),
            )
        }
    }

    // Only the "configurable" type opens the sheet here; unlike the buy path, hasCustomOptions is
    // not checked, so a simple item with custom options goes straight to onNotifyMeClick.
    val notifyMeClick: () -> Unit = {
        if (item.productType == "configurable") {
            triggerBottomSheet.invoke(
                ConfigurableProductBottomSheetData(
                    clickData,
                    item.title,
                    item,
                ),
            )
        } else {
            onNotifyMeClick?.invoke(clickData)
        }
    }

    // The shadow sits on the outer Box, and clipping happens on the inner layout, so the clip does
    // not cut off the shadow.
    Box(
        modifier = Modifier
            .shadow(
                baseCornerRadius,
                MaterialTheme.shapes.medium,
            ),
    ) {
        // The whole card is clickable and reports the same clickData that the buy and notify paths
        // receive.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(MaterialTheme.shapes.medium)
                .background(Color.White)
                .clickable { onItemClick?.invoke(clickData) },
        ) {
            // Destructured into the current status and a setter; the setter is used below to mark
            // the item TimedOut once the countdown goes negative.
            val (statusType, setStatusType) = item.statusType.collectAsMutableState()

            // Remaining milliseconds, computed once on first composition and not on recomposition.
            // For example, a timer 90000 ms ahead of now starts at 90000, and a timer already in
            // the past starts negative.
            val time = remember {
                mutableStateOf(item.timer - System.currentTimeMillis())
            }

            // Eight references, one per section; each is constrained below, sometimes to a
            // zero-size placeholder, so later links can always resolve.
            val (image, title, oldPrice, price, button, timerSection, disabled, badgeStripRef) = createRefs()

            // No constraints are given, so the image is placed at the parent's top start and acts
            // as the anchor for the rest of the card.
            Box(modifier = Modifier.constrainAs(image) {}) {
                itemImageComposable(
                    item.imageUrl,
                    statusType,
                    if (isFullWidth) {
                        SIZE_BIG
                    } else {
                        SIZE_MEDIUM
                    },
                )
            }

            // An empty Box still claims badgeStripRef when there are no badges, so the title's
            // link to badgeStripRef.bottom resolves and the title lands directly under the image.
            if (item.badgeStripItem.list.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .constrainAs(badgeStripRef) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            top.linkTo(image.bottom)
                        }
                        .padding(top = 8.dp, bottom = 0.dp),
                ) {
                    // This passes the status flow itself rather than the collected value, so the
                    // badge strip receives the flow, not a snapshot.
                    badgeStrip(
                        item.badgeStripItem,
                        item.statusType,
                        if (isFullWidth) Medium else Small,
                    )
                }
            } else {
                Box(
                    modifier = Modifier.constrainAs(badgeStripRef) {
                        top.linkTo(image.bottom)
                    },
                )
            }

            Box(
                modifier = Modifier
                    .constrainAs(title) {
                        top.linkTo(badgeStripRef.bottom)
                    },
            ) {
                // The last argument tells the title slot whether a badge strip is drawn above it.
                itemTitle(item.title, statusType, isFullWidth, item.badgeStripItem.list.isNotEmpty())
            }

            Box(
                modifier = Modifier
                    .constrainAs(oldPrice) {
                        // Placed below the title, with the price linked to its bottom, so the old
                        // price stacks directly above the current price.
                        top.linkTo(title.bottom)
                    },
            ) { itemOldPrice(item.oldPrice, statusType) }

            Box(
                modifier = Modifier
                    .constrainAs(price) {
                        top.linkTo(oldPrice.bottom)
                    },
            ) { itemPrice(item.displayPrice, statusType) }

            // The section takes 0.dp only when the card is full width and the item's timer is off;
            // otherwise it takes a fixed 36.dp, even when the timer is not drawn.
            Column(
                modifier = Modifier
                    .height(
                        if (isFullWidth && !item.showTimer) {
                            0.dp
                        } else {
                            36.dp
                        },
                    )
                    .constrainAs(timerSection) {
                        top.linkTo(price.bottom)
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A remaining time of exactly 0 still counts as running and starts the countdown;
                // only negative values take the TimedOut branch.
                if (visibility.isTimerVisible) {
                    if (time.value >= 0) {
                        // Keyed on Unit, the countdown starts once per entry into composition and
                        // keeps updating the remembered time state; recompositions do not restart
                        // it.
                        LaunchedEffect(Unit) {
                            CountdownTimerEffect(time)(this)
                        }
                        Box(modifier = Modifier.padding(bottom = 8.dp)) {
                            itemTimer(
                                formatTime(
                                    FormatType.HoursMinutes,
                                    time.value,
                                    LocalLayoutDirection.current == LayoutDirection.Rtl,
                                ),
                                item.showTimer,
                                statusType,
                            )
                        }
                    } else {
                        // Runs during composition, so it is called again on every recomposition
                        // while time stays negative; the timer slot is still rendered with the
                        // negative time.
                        setStatusType(ProductStatusType.TimedOut)
                        Box(modifier = Modifier.padding(bottom = 8.dp)) {
                            itemTimer(
                                formatTime(
                                    FormatType.HoursMinutes,
                                    time.value,
                                    LocalLayoutDirection.current == LayoutDirection.Rtl,
                                ),
                                item.showTimer,
                                statusType,
                            )
                        }
                    }
                } else {
                    // With no timer, an 8.dp gap remains only when a buy button follows.
                    Spacer(modifier = Modifier.width(0.dp).height(if (visibility.isBuyButtonVisible) 8.dp else 0.dp))
                }
            }

            // The button is linked to both image.bottom and parent.bottom, so it sits in the span
            // between them rather than in the title–price chain.
            if (visibility.isBuyButtonVisible) {
                Box(
                    modifier = Modifier
                        .constrainAs(button) {
                            top.linkTo(image.bottom)
                            bottom.linkTo(parent.bottom)
                        },
                ) {
                    // Status is read from item.statusType.value at composition time, not from the
                    // collected statusType used by the other slots.
                    itemBuyButton(
                        item.animatedButtonStateData,
                        item.maxQuantity,
                        clickData,
                        item.statusType.value,
                        item.useAnimatedClicks,
                        animatedButtonClick,
                        buyButtonClick,
                        notifyMeClick,
                    )
                }
            } else {
                // The zero-size Spacer keeps the button reference constrained, under the timer
                // section, when the button is hidden.
                Spacer(
                    modifier = Modifier
                        .width(0.dp)
                        .height(0.dp)
                        .constrainAs(button) { top.linkTo(timerSection.bottom) },
                )
            }

            // The overlay covers the image band for SoldOut and TimedOut; any other status shows
            // no overlay, and the disabled ref stays unused.
            if (statusType == ProductStatusType.SoldOut) {
                Box(
                    modifier = Modifier
                        .constrainAs(disabled) {
                            // Linking top and bottom to the image centres the overlay vertically
                            // on it; with no start or end link it stays at the start edge.
                            top.linkTo(image.top)
                            bottom.linkTo(image.bottom)
                        },
                ) {
                    // The label shown comes from item.soldOutLabel, passed through getString with
                    // the current context's resources.
                    itemDisabled(
                        getString(LocalContext.current.resources,
                            item.soldOutLabel,
                        ),
                    )
                }
            } else if (statusType == ProductStatusType.TimedOut) {
                Box(
                    modifier = Modifier
                        .constrainAs(disabled) {
                            top.linkTo(image.top)
                            bottom.linkTo(image.bottom)
                        },
                ) {
                    // Same overlay as the sold-out branch, but labelled with item.timedOutLabel.
                    itemDisabled(
                        getString(LocalContext.current.resources,
                            item.timedOutLabel,
                        ),
                    )
                }
            }
        }
    }
}
