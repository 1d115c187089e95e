/*
 * Shows a remote image from a URL at a fixed aspect ratio, clipped to a caller-given shape and
 * drawn with a drop shadow, through the project's Glide-based RemoteImage.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.welnolix.compose.navigation_widget.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Shape

import com.welnolix.compose.glide.RemoteImage
import com.welnolix.compose.glide.SIZE_MEDIUM
import com.welnolix.style.ui.theme.baseCornerRadius

@Composable
fun Image(imageUrl: String, aspectRatio: Float, imageShape: Shape) {
    // The outer shadow uses the caller's shape, so its outline follows the clipped image.
    Box(modifier = Modifier
        .shadow(baseCornerRadius, imageShape)) {
        // The primary-colour fill goes on before the clip and fills the same shape. aspectRatio is
        // width over height, so 1.5 at 150dp wide gives 100dp tall.
        RemoteImage(
            imageUrl, modifier = Modifier
                .background(MaterialTheme.colors.primary, imageShape)
                .aspectRatio(aspectRatio)
                .shadow(baseCornerRadius, shape = MaterialTheme.shapes.medium)
                .clip(imageShape),
            overrideSize = SIZE_MEDIUM,
        )
    }
}
