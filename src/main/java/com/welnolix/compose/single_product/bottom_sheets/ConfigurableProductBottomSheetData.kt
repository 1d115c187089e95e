/*
 * Bundles what a configurable product bottom sheet shows: click data, title and product item, plus
 * a save-button label defaulting to the buy-now string resource.
 */
package com.welnolix.compose.single_product.bottom_sheets

import com.welnolix.compose.R
import com.welnolix.compose.product_slider.ProductItem
import com.welnolix.compose.single_product.ProductDealWidgetClick

data class ConfigurableProductBottomSheetData(
    val clickData: ProductDealWidgetClick,
    val title: String,
    val data: ProductItem,
    val saveButtonText: Any = R.string.buy_now
)
