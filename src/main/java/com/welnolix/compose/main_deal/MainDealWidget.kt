/*
 * Wraps a main-deal layout in a padded, shadowed box and hands it the deal data, a click payload
 * built from the deal's key and the caller's callbacks. The layout slot is replaceable and
 * defaults to mainDealLayoutContent. All event handling is left to the layout and the callbacks;
 * nothing is stored here.
 */
package com.welnolix.compose.main_deal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

import com.welnolix.compose.animated_buy_button.AnimatedButtonClickData
import com.welnolix.compose.main_deal.components.MediaData
import com.welnolix.compose.single_product.ProductDealWidgetClick
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBottomSheetData
import com.welnolix.style.ui.theme.baseCornerRadius

const val TYPE_MAIN_DEAL_WIDGET = "TYPE_MAIN_DEAL_WIDGET"

/**
 * The shadowed card; the default layout draws the main deal through MainDealLayout.
 */
@Composable
fun MainDealWidget(
    position: Int,
    data: MainDealData,
    layout: @Composable (
        MainDealData,
        ProductDealWidgetClick,
        ((ProductDealWidgetClick) -> Unit)?,
        ((ProductDealWidgetClick) -> Unit)?,
        ((ProductDealWidgetClick) -> Unit)?,
        ((AnimatedButtonClickData) -> Unit)?,
        (ConfigurableProductBottomSheetData) -> Unit,
        (MediaData) -> Unit
    ) -> Unit = mainDealLayoutContent,
    triggerBottomSheet: (ConfigurableProductBottomSheetData) -> Unit,
    animatedButtonClick: ((AnimatedButtonClickData) -> Unit)? = null,
    onItemClick: ((ProductDealWidgetClick) -> Unit)? = null,
    onBuyButtonClick: ((ProductDealWidgetClick) -> Unit)? = null,
    onNotifyMeClick: ((ProductDealWidgetClick) -> Unit)? = null,
    onGalleryClick: (MediaData) -> Unit,
) {
    // Padding comes before shadow in the chain, so the 8dp gap below sits outside the shadowed
    // shape. The elevation reuses the theme's baseCornerRadius value.
    Box(
        modifier = Modifier
            .padding(bottom = 8.dp)
            .shadow(
                elevation = baseCornerRadius,
                shape = MaterialTheme.shapes.medium,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Arguments are positional and must follow the slot's declared order. The three
        // ProductDealWidgetClick callbacks share one type, so swapping them would still compile
        // but would route clicks to the wrong handler.
        layout(
            data,
            ProductDealWidgetClick(data.key),
            onItemClick,
            onBuyButtonClick,
            onNotifyMeClick,
            animatedButtonClick,
            triggerBottomSheet,
            onGalleryClick,
        )
    }
}
