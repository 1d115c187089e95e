package com.welnolix.compose.main_deal

import androidx.compose.runtime.Composable
import com.welnolix.compose.animated_buy_button.AnimatedButtonClickData
import com.welnolix.compose.main_deal.components.MediaData
import com.welnolix.compose.main_deal.layout.MainDealLayout
import com.welnolix.compose.single_product.ProductDealWidgetClick
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBottomSheetData

/**
 * Parameters are positional, so the three same-typed click callbacks bind only by order; swapping
 * them at a call site still compiles but routes clicks to the wrong handler. Only the item and the
 * timer and buy-button flags are read from the data.
 */
internal val mainDealLayoutContent: @Composable (
    MainDealData,
    ProductDealWidgetClick,
    ((ProductDealWidgetClick) -> Unit)?,
    ((ProductDealWidgetClick) -> Unit)?,
    ((ProductDealWidgetClick) -> Unit)?,
    ((AnimatedButtonClickData) -> Unit)?,
    (ConfigurableProductBottomSheetData) -> Unit,
    (MediaData) -> Unit
) -> Unit = { _data, _clickData, onFirstClick, onSecondClick, onThirdClick, onAnimatedButtonClick, _triggerBottomSheet, _onGalleryClick ->
    MainDealLayout(
        data = _data.item,
        clickData = _clickData,
        triggerBottomSheet = _triggerBottomSheet,
        onItemClick = onFirstClick,
        onBuyButtonClick = onSecondClick,
        onNotifyMeClick = onThirdClick,
        animatedButtonClick = onAnimatedButtonClick,
        onGalleryClick = _onGalleryClick,
        isTimerVisible = _data.isTimerVisible,
        isBuyButtonVisible = _data.isBuyButtonVisible
    )
}
