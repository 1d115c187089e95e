/*
 * Renders a product slider row for an adapter list. The widget turns the data's three flags into
 * one Visibility shared by every card, shows the optional header, and lays the products out in a
 * lazy horizontal row. Each card is drawn by the layout slot, which receives the product, its
 * click payload, the caller's callbacks as given and that Visibility. The default layout bridges
 * BaseProductItemLayout's nullable slot parameters to the shared non-null contents in
 * ComposableSingletonsLayouts.
 */
package com.welnolix.compose.product_slider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.welnolix.compose.animated_buy_button.AnimatedButtonClickData
import com.welnolix.compose.base.getString
import com.welnolix.compose.navigation_widget.NavigationWidgetClick
import com.welnolix.compose.product_slider.components.ProductSliderHeader
import com.welnolix.compose.product_slider.layouts.BaseProductItemLayout
import com.welnolix.compose.product_slider.layouts.ComposableSingletonsLayouts
import com.welnolix.compose.single_product.ProductDealWidgetClick
import com.welnolix.compose.single_product.Visibility
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBottomSheetData

/**
 * Type tag for this widget, whose value is spelled the same as its name.
 */
const val TYPE_PRODUCT_SLIDER_WIDGET = "TYPE_PRODUCT_SLIDER_WIDGET"

/**
 * The header (when data has one with a label) over a horizontal row of product cards. Each card
 * reports clicks as ProductDealWidgetClick(data.key, product key). The default layout draws a card
 * with BaseProductItemLayout and the shared slot contents; cards are never full width.
 */
@Composable
fun ProductSliderWidget(
    position: Int,
    data: ProductSliderData,
    layout: @Composable
        (ProductItem, ProductDealWidgetClick, ((ProductDealWidgetClick) -> Unit)?, ((ProductDealWidgetClick) -> Unit)?, ((AnimatedButtonClickData) -> Unit)?, ((ProductDealWidgetClick) -> Unit)?, (ConfigurableProductBottomSheetData) -> Unit, Visibility, Boolean) -> Unit =
        { item, clickData, onItemClick, onBuyButtonClick, animatedButtonClick, onNotifyMeClick, triggerBottomSheet, visibility, isFullWidth ->
            BaseProductItemLayout(
                item = item,
                clickData = clickData,
                triggerBottomSheet = triggerBottomSheet,
                onItemClick = onItemClick,
                onBuyButtonClick = onBuyButtonClick,
                animatedButtonClick = animatedButtonClick,
                onNotifyMeClick = onNotifyMeClick,
                visibility = visibility,
                isFullWidth = isFullWidth,
                // The layout's slots take nullable texts and button state, the shared contents
                // non-null ones: a missing text shows as empty, a missing state draws no button.
                itemImageComposable = { imageUrl, status, size ->
                    ComposableSingletonsLayouts.itemImageComposable(imageUrl.orEmpty(), status, size)
                },
                itemTitle = ComposableSingletonsLayouts.itemTitle,
                itemOldPrice = { oldPrice, status ->
                    ComposableSingletonsLayouts.itemOldPrice(oldPrice.orEmpty(), status)
                },
                itemPrice = { price, status ->
                    ComposableSingletonsLayouts.itemPrice(price.orEmpty(), status)
                },
                itemBuyButton = { state, maxQuantity, click, status, useAnimatedClicks, animatedClick, buyClick, notifyMeClick ->
                    state?.let {
                        // Reached only when state is non-null, and it forwards the slot's
                        // remaining arguments unchanged and in the same order.
                        ComposableSingletonsLayouts.itemBuyButton(
                            it, maxQuantity, click, status, useAnimatedClicks, animatedClick, buyClick, notifyMeClick
                        )
                    }
                },
                itemTimer = ComposableSingletonsLayouts.itemTimer,
                itemDisabled = ComposableSingletonsLayouts.itemDisabled,
                badgeStrip = ComposableSingletonsLayouts.badgeStrip,
            )
        },
    onHeaderClick: ((NavigationWidgetClick) -> Unit)? = null,
    onItemClick: ((ProductDealWidgetClick) -> Unit)? = null,
    onBuyButtonClick: ((ProductDealWidgetClick) -> Unit)? = null,
    animatedButtonClick: ((AnimatedButtonClickData) -> Unit)? = null,
    onNotifyMeClick: ((ProductDealWidgetClick) -> Unit)? = null,
    triggerBottomSheet: (ConfigurableProductBottomSheetData) -> Unit,
) {
    // Built from the slider-level flags, so every card in this slider receives the same quantity,
    // buy-button and timer visibility.
    val visibility = Visibility(
        data.isQuantityVisible,
        data.isBuyButtonVisible,
        data.isTimerVisible
    )
    // Header and row stack from the top and align to the start. The column wraps its height, so an
    // empty list leaves the header plus the row's 8dp bottom padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both the header and its label must be non-null, so a header whose label is null draws
        // nothing. buttonText goes through getString with the current context's resources, and
        // onHeaderClick may be null.
        data.header?.let { header ->
            header.label?.let { label ->
                ProductSliderHeader(
                    position,
                    label,
                    getString(LocalContext.current.resources, header.buttonText),
                    onHeaderClick
                )
            }
        }
        // The 8dp edge padding matches the gap between cards. Keys are the product keys, so they
        // must be unique within the slider. Each card takes 45% of the row, so the next card
        // peeks in and shows that the row scrolls.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(start = 8.dp, end = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Keying by product key lets a card keep its remembered state when the list changes
            // order, and LazyRow rejects a key that appears twice.
            items(items = data.list, key = { it.key }) { item ->
                Box(modifier = Modifier.fillParentMaxWidth(0.45f)) {
                    // Positional arguments must follow the layout signature. The three
                    // ProductDealWidgetClick callbacks share one type, so swapping onItemClick,
                    // onBuyButtonClick or onNotifyMeClick would still compile. Here
                    // onNotifyMeClick comes after animatedButtonClick, which is a different order
                    // from MainDealWidget's layout.
                    layout(
                        item,
                        ProductDealWidgetClick(data.key, item.key),
                        onItemClick,
                        onBuyButtonClick,
                        animatedButtonClick,
                        onNotifyMeClick,
                        triggerBottomSheet,
                        visibility,
                        false
                    )
                }
            }
        }
    }
}
