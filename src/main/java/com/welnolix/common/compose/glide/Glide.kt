/*
 * Shows a remote image from a URL through Glide's Compose GlideImage, using one default drawable
 * for both the loading and failure placeholders. Callers can change scaling, color filter and
 * placeholders, and can set a size override on the Glide request.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.welnolix.common.compose.glide

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.Placeholder
import com.bumptech.glide.integration.compose.placeholder
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.welnolix.common.R

/**
 * Pixel size that callers can pass as overrideSize to decode a small thumbnail instead of the full
 * image.
 */
const val SIZE_THUMBNAIL = 200

@Composable
fun RemoteImage(
    url: String,
    modifier: Modifier,
    scale: ContentScale = ContentScale.FillBounds,
    filter: ColorFilter? = null,
    loading: Placeholder? = placeholder(R.drawable.ic_default_image_holder),
    failure: Placeholder? = placeholder(R.drawable.ic_default_image_holder),
    overrideSize: Int = SIZE_ORIGINAL,
) {
    // The request lambda calls override on every load. With the default SIZE_ORIGINAL, Glide
    // decodes the image at its own full dimensions rather than the composable's bounds.
    GlideImage(
        model = url,
        contentDescription = "",
        modifier = modifier,
        contentScale = scale,
        colorFilter = filter,
        loading = loading,
        failure = failure,
    ) { it: RequestBuilder<Drawable> ->
        it.override(overrideSize)
    }
}
