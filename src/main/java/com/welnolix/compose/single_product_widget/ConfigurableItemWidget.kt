/*
 * Hosts a swappable composable layout for one configurable widget item. It passes the item, its
 * parent position and the option-click callback to that layout inside a box that spans the full
 * width.
 */
package com.welnolix.compose.single_product_widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

const val TYPE_CONFIGURABLE_WIDGET_ITEM = "TYPE_CONFIGURABLE_WIDGET_ITEM"

/**
 * Wraps the given layout in a full-width, content-height box.
 * */
@Composable
fun ConfigurableItemWidget(
    parentPosition: Int,
    item: ConfigurableWidgetItem,
    onOptionClick: (OnConfigurableProductClickData) -> Unit,
    layout: @Composable (
        item: ConfigurableWidgetItem,
        parentPosition: Int,
        onOptionClick: (OnConfigurableProductClickData) -> Unit
    ) -> Unit = configurableItemLambda) {
    Box(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
        // All three arguments are forwarded unchanged; if the caller supplies no layout,
        // configurableItemLambda is used.
        layout(item, parentPosition, onOptionClick)
    }
}
