package com.welnolix.compose.navigation_widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import com.welnolix.compose.navigation_widget.layouts.NavigationWidgetLayout

@Composable
internal fun NavigationWidgetItemLayout(
    item: NavigationWidgetItem,
    clickData: NavigationWidgetClick,
    function: ((NavigationWidgetClick) -> Unit)?,
    isLabelVisible: Boolean,
    imageAspectRatio: Float,
    imageShape: Shape,
) {
    // Passes function on as NavigationWidgetLayout's onItemClick. Every other argument, including a
    // possibly null click callback, is forwarded unchanged.
    NavigationWidgetLayout(
        item = item,
        clickData = clickData,
        onItemClick = function,
        isLabelVisible = isLabelVisible,
        imageAspectRatio = imageAspectRatio,
        imageShape = imageShape
    )
}
