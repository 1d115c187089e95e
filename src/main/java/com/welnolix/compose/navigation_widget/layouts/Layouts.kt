/*
 * Renders one navigation item as a column with the item's image on top and an optional label
 * below. The whole column is clickable.
 */
package com.welnolix.compose.navigation_widget.layouts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import com.welnolix.compose.navigation_widget.NavigationWidgetClick
import com.welnolix.compose.navigation_widget.NavigationWidgetItem
import com.welnolix.compose.navigation_widget.components.Image

@Composable
fun NavigationWidgetLayout(
    item: NavigationWidgetItem,
    clickData: NavigationWidgetClick,
    onItemClick: ((NavigationWidgetClick) -> Unit)?,
    isLabelVisible: Boolean,
    imageAspectRatio: Float,
    imageShape: Shape,
    image: @Composable (String) -> Unit = { Image(it, imageAspectRatio, imageShape) },
    label: @Composable (String) -> Unit = ComposableSingletonsLayouts.label
) {
    // Width is fixed at 70dp, and height follows the image and the optional label.
    Column(modifier = Modifier
        .width(70.dp)
        .wrapContentHeight()
        .clickable {
            // The column stays clickable even when onItemClick is null, and then a tap does
            // nothing. The prebuilt clickData is passed through unchanged.
            onItemClick?.invoke(clickData)
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The image slot gets only the URL. The default Image reads the aspect ratio and shape
        // from the enclosing parameters.
        image(item.imageUrl)
        if (isLabelVisible) {
            label(item.label)
        }
    }
}
