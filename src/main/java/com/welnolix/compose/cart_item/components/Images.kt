/*
 * Shows a cart item's remote image as a square with the theme's medium corner shape. The item's
 * status picks a color filter, which RemoteImage receives along with the URL.
 */
package com.welnolix.compose.cart_item.components

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.welnolix.compose.glide.RemoteImage
import com.welnolix.compose.product_slider.ProductStatusType

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun CartItemImage(
    imageUrl: String,
    statusType: ProductStatusType
) {

    // TimedOut and SoldOut tint the image with primaryVariant using BlendMode.Color, which takes
    // hue and saturation from the tint and keeps the image's lightness, so those items look washed
    // out. Any other status gets null, and the image is drawn as loaded.
    val colorFilter = when (statusType) {
        ProductStatusType.TimedOut,
        ProductStatusType.SoldOut -> ColorFilter.tint(
            color = MaterialTheme.colors.primaryVariant,
            blendMode = BlendMode.Color
        )
        else -> null
    }

    RemoteImage(
        modifier = Modifier
            .aspectRatio(1f)
            .clip(MaterialTheme.shapes.medium),
        url = imageUrl,
        colorFilter = colorFilter
    )
}
