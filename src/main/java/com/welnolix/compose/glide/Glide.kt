/*
 * Size presets and a composable that loads a URL through Glide's GlideImage, cropping by default,
 * showing a bundled drawable while loading and on failure, and forcing the decoded size through
 * the request builder. Each preset is a (width, height) pair passed straight to override.
 */
package com.welnolix.compose.glide

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.Placeholder
import com.bumptech.glide.integration.compose.placeholder

import com.welnolix.compose.R

/**
 * Pixel dimensions as (width, height); SIZE_BIG_2 is 1000 wide by 500 tall, a 2:1 shape unlike the
 * square presets.
 */
val SIZE_THUMBNAIL = Pair(200, 200)
val SIZE_MEDIUM = Pair(400, 400)
val SIZE_BIG = Pair(800, 800)
val SIZE_BIG_2 = Pair(1000, 500)

// Int.MIN_VALUE tells Glide to load the image at its source size.
val SIZE_ORIGINAL = Pair(Int.MIN_VALUE, Int.MIN_VALUE)

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun RemoteImage(
    url: String,
    modifier: Modifier,
    scale: ContentScale = ContentScale.Crop,
    colorFilter: ColorFilter? = null,
    overrideSize: Pair<Int, Int> = SIZE_ORIGINAL,
    loading: Placeholder? = placeholder(R.drawable.ic_default_image_holder_size_big_2),
    failure: Placeholder? = placeholder(R.drawable.ic_default_image_holder_size_big_2)
) {
    GlideImage(
        url,
        "",
        modifier,
        contentScale = scale,
        colorFilter = colorFilter,
        loading = loading,
        failure = failure
    ) {
        // The lambda customizes the request builder; with the default SIZE_ORIGINAL, both
        // arguments are Int.MIN_VALUE, so no downscaling is applied.
        it.override(overrideSize.first, overrideSize.second)
    }
}
