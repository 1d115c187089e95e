/*
 * Holds one navigation widget row for the shared adapter: its parent category, an optional header
 * and its items, with key and span values handed up to BaseAdapterItem.
 */
package com.welnolix.compose.navigation_widget

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.product_slider.Header

/**
 * By default the label is hidden and images use a square 1:1 aspect ratio.
 */
data class NavigationWidgetData(
    override val key: String,
    val parentCategoryId: Int,
    val header: Header? = null,
    val list: List<NavigationWidgetItem>,
    val isLabelVisible: Boolean = false,
    val imageAspectRatio: Float = 1f,
    override val span: Int,
    override val maxCurrentLineSpan: Int,
) : BaseAdapterItem(
    key = key,
    span = span,
    maxCurrentLineSpan = maxCurrentLineSpan,
)
