package com.welnolix.compose.single_product

import androidx.compose.runtime.Composable
import com.welnolix.compose.animated_buy_button.AnimatedButtonClickData
import com.welnolix.compose.product_slider.ProductItem
import com.welnolix.compose.product_slider.layouts.BaseProductItemLayout
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBottomSheetData

// Default product layout, delegating to BaseProductItemLayout with its remaining defaults.
@Suppress("LocalVariableName","FunctionName", "PropertyName")
internal val lambda1: @Composable (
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
    flag
  )
}
