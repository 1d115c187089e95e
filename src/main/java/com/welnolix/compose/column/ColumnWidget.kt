/*
 * Renders one column cell as a clickable box whose height follows its width through the data's
 * aspect ratio. The cell shows a remote image for image items and nothing otherwise. A click
 * passes the data key, with a null second argument, to the optional handler.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.welnolix.compose.column

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.welnolix.compose.glide.RemoteImage
import com.welnolix.compose.glide.SIZE_MEDIUM
import com.welnolix.compose.single_product.ProductDealWidgetClick

@Composable
fun ColumnWidget(
    position: Int,
    data: ColumnData,
    onItemClick: ((ProductDealWidgetClick) -> Unit)?,
) {
    Box(
        modifier = Modifier
            .aspectRatio(data.aspectRatio)
            .clickable {
                // When the handler is null the box stays clickable, but a click does nothing.
                onItemClick?.invoke(ProductDealWidgetClick(data.key, null))
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Only Image items draw content; any other item type leaves the box empty.
        when (val item = data.data.item) {
            is ColumnDataType.Image -> {
                RemoteImage(
                    url = item.imageUrl,
                    modifier = Modifier.fillMaxSize(),
                    overrideSize = SIZE_MEDIUM,
                )
            }
            else -> {}
        }
    }
}
