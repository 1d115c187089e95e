/*
 * Shows media items as a horizontally swipeable gallery, one page per item, drawn by a
 * caller-supplied composable or by a default that shows the item's image square with an optional
 * color filter. One flag gates both swiping and tapping, and a tap reports the whole list and the
 * tapped index.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.welnolix.compose.single_deal.galleries.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.welnolix.compose.glide.RemoteImage
import com.welnolix.compose.main_deal.components.MediaData

/**
 * The default page content reads enableUserAction and onGalleryClick from this same call, so a
 * custom composable must wire its own clicks; with the default, tapping page 2 calls
 * onGalleryClick(items, 2).
 */
@Composable
fun SingleDealGalleryPager(
    items: List<MediaData>,
    colorFilter: ColorFilter?,
    pagerState: PagerState,
    enableUserAction: Boolean,
    onGalleryClick: (List<MediaData>,Int) -> Unit,
    composable: @Composable (Int, List<MediaData>, ColorFilter?) -> Unit = { _position: Int, _items: List<MediaData>, filter: ColorFilter? ->
        Box(
            modifier = Modifier.clickable(enabled = enableUserAction) { onGalleryClick.invoke(_items,_position) },
            contentAlignment = Alignment.Center
        ) {
            // The 1:1 aspect ratio makes every page square whatever the source image's shape.
            RemoteImage(
                _items[_position].image.url,
                modifier = Modifier
                    .fillMaxSize()
                    .aspectRatio(1f),
                colorFilter = filter
            )
            // Video entries get a play icon drawn over the image
            _items[_position].video?.run {
                // The Box's center alignment places this fixed 100.dp icon over the middle of the
                // image.
                Image(
                    painter = painterResource(playIcon),
                    contentDescription = "",
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.size(100.dp)
                )
            }
        }
    }
) {
    // The page count follows items.size, and each page is keyed by its item's key, which lazy
    // layouts require to be distinct.
    HorizontalPager(
        count = items.size,
        state = pagerState,
        key = { items[it].key },
        userScrollEnabled = enableUserAction
    ) { page ->
        composable.invoke(page, items, colorFilter)
    }
}
