/*
 * Shows a product picture as a square remote image with only its top corners rounded. Sold-out and
 * timed-out products get a tint in the theme's primaryVariant color, and every other status is
 * drawn unchanged. The requested size defaults to SIZE_MEDIUM, and passing null requests
 * SIZE_ORIGINAL instead.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.welnolix.compose.product_slider.components

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp

import com.welnolix.compose.glide.RemoteImage
import com.welnolix.compose.glide.SIZE_MEDIUM
import com.welnolix.compose.glide.SIZE_ORIGINAL
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.style.ui.theme.baseCornerRadius

@Composable
fun ProductItemImage(
    imageUrl: String,
    statusType: ProductStatusType,
    overrideSize: Pair<Int, Int>? = SIZE_MEDIUM
) {
    // Tint the image when the product is no longer available
    val imageColorFilter = when (statusType) {
        // BlendMode.Color keeps the image's luminance and takes hue and saturation from the tint,
        // so details stay visible under a single-colour wash rather than a solid block.
        ProductStatusType.SoldOut, ProductStatusType.TimedOut -> ColorFilter.tint(
            MaterialTheme.colors.primaryVariant, BlendMode.Color
        )
        else -> null
    }

    // aspectRatio(1f) fixes the height to the width the parent gives, so slider items line up
    // whatever the source image's proportions.
    RemoteImage(
        url = imageUrl,
        modifier = Modifier
            .aspectRatio(1f)
            .clip(
                MaterialTheme.shapes.medium.copy(
                    topStart = CornerSize(baseCornerRadius),
                    topEnd = CornerSize(baseCornerRadius),
                    bottomStart = CornerSize(0.dp),
                    bottomEnd = CornerSize(0.dp)
                )
            ),
        colorFilter = imageColorFilter,
        overrideSize = overrideSize ?: SIZE_ORIGINAL
    )
}
