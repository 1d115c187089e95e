/*
 * Holds one main deal's content: its labels, slider images and product, plus a mutable flow of the
 * slider data currently on screen.
 */
package com.welnolix.compose.main_deal

import com.welnolix.compose.R
import com.welnolix.compose.main_deal.components.ImageSliderData
import com.welnolix.compose.product_slider.ProductItem
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The labels default to string resource ids but are typed Any, so callers can pass other values
 * instead.
 */
data class MainDealItem(
    val key: String,
    val label: Any = R.string.main_deal,
    val itemSliderData: ImageSliderData,
    val displayItemSliderData: MutableStateFlow<ImageSliderData>,
    val footerLabel: Any = R.string.see_more_details,
    val productItem: ProductItem,
)
