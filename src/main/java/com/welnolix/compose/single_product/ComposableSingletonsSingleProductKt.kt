package com.welnolix.compose.single_product

import androidx.compose.runtime.Composable
import com.welnolix.compose.animated_buy_button.AnimatedButtonClickData
import com.welnolix.compose.product_slider.ProductItem
import com.welnolix.compose.product_slider.layouts.BaseProductItemLayout
import com.welnolix.compose.product_slider.layouts.ComposableSingletonsLayouts
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBottomSheetData

// Default product layout, delegating to BaseProductItemLayout with the shared slot contents.
@Suppress("LocalVariableName","FunctionName", "PropertyName")
internal val productItemLayout: @Composable (
  ProductItem,
  ProductDealWidgetClick,
  ((ProductDealWidgetClick) -> Unit)?,
  ((ProductDealWidgetClick) -> Unit)?,
  ((AnimatedButtonClickData) -> Unit)?,
  ((ProductDealWidgetClick) -> Unit)?,
  (ConfigurableProductBottomSheetData) -> Unit,
  Visibility,
  Boolean
) -> Unit = { item, clickData, firstClick, secondClick, buttonClick, thirdClick, triggerBottomSheet, visibility, flag ->
  BaseProductItemLayout(
    item,
    clickData,
    triggerBottomSheet,
    firstClick,
    secondClick,
    buttonClick,
    thirdClick,
    visibility,
    flag,
    // the shared slot contents, as ProductSliderWidget passes them (the layout's own defaults draw nothing)
    { imageUrl, status, size -> ComposableSingletonsLayouts.itemImageComposable(imageUrl.orEmpty(), status, size) },
    ComposableSingletonsLayouts.itemTitle,
    { oldPrice, status -> ComposableSingletonsLayouts.itemOldPrice(oldPrice.orEmpty(), status) },
    { price, status -> ComposableSingletonsLayouts.itemPrice(price.orEmpty(), status) },
    { state, max, click, status, animated, animatedClick, buyClick, notifyMeClick ->
      state?.let { ComposableSingletonsLayouts.itemBuyButton(it, max, click, status, animated, animatedClick, buyClick, notifyMeClick) }
    },
    ComposableSingletonsLayouts.itemTimer,
    ComposableSingletonsLayouts.itemDisabled,
    ComposableSingletonsLayouts.badgeStrip
  )
}
