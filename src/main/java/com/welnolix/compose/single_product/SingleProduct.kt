/*
 * Wraps one product deal item in a full-width shadowed box and hands its drawing to a swappable
 * layout lambda, passing it the item, a ProductDealWidgetClick built from the data key, the
 * callbacks unchanged, the three flags packed into Visibility and a span check.
 */
package com.welnolix.compose.single_product

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import com.welnolix.compose.animated_buy_button.AnimatedButtonClickData
import com.welnolix.compose.product_slider.ProductItem
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBottomSheetData
import com.welnolix.style.ui.theme.baseCornerRadius

const val TYPE_SINGLE_PRODUCT_DEAL_WIDGET = "TYPE_SINGLE_PRODUCT_DEAL_WIDGET"

/**
 * The default layout draws the product through BaseProductItemLayout.
 */
@Composable
fun SingleProductWidget(
  position: Int,
  data: SingleProductData,
  layout: @Composable
      (ProductItem, ProductDealWidgetClick, ((ProductDealWidgetClick) -> Unit)?, ((ProductDealWidgetClick) -> Unit)?, ((AnimatedButtonClickData) -> Unit)?, ((ProductDealWidgetClick) -> Unit)?, (ConfigurableProductBottomSheetData) -> Unit, Visibility, Boolean) -> Unit = productItemLayout,
  onItemClick: ((ProductDealWidgetClick) -> Unit)? = null,
  onBuyButtonClick: ((ProductDealWidgetClick) -> Unit)? = null,
  animatedButtonClick: ((AnimatedButtonClickData) -> Unit)? = null,
  onNotifyMeClick: ((ProductDealWidgetClick) -> Unit)? = null,
  triggerBottomSheet: (ConfigurableProductBottomSheetData) -> Unit,
) {

  // Elevation reuses baseCornerRadius, and Modifier.shadow by default clips to the theme's medium
  // shape whenever that elevation is above zero.
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .shadow(baseCornerRadius, shape = MaterialTheme.shapes.medium),
    contentAlignment = Alignment.TopStart
  ) {

    // Arguments are positional and must follow the layout type's order; the last Boolean is true
    // only when span equals maxCurrentLineSpan, e.g. span 2 of max 2 gives true, span 1 of max 2
    // gives false.
    layout(
      data.item,
      ProductDealWidgetClick(data.key),
      onItemClick,
      onBuyButtonClick,
      animatedButtonClick,
      onNotifyMeClick,
      triggerBottomSheet,
      Visibility(
        data.isQuantityVisible,
        data.isBuyButtonVisible,
        data.isTimerVisible
      ),
      data.span == data.maxCurrentLineSpan
    )
  }
}
