/*
 * Renders a BannerData row as a swipeable carousel of remote images, each page sized by the row's
 * aspect ratio. One pager state drives both the pager and the dot indicator. A tap reports the row
 * key and the tapped slide's key through the optional callback.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.welnolix.compose.banners

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.welnolix.compose.glide.RemoteImage
import com.welnolix.compose.glide.SIZE_BIG_2
import com.welnolix.compose.pager_indicator.PagerIndicator
import com.welnolix.compose.single_product.ProductDealWidgetClick

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BannerWidget(
    position: Int,
    data: BannerData,
    onItemClick: ((ProductDealWidgetClick) -> Unit)?
) {
    // The page count is read through a lambda, so it follows data.list.size when the row
    // recomposes with a new list.
    val pagerState = rememberPagerState(pageCount = { data.list.size })
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .aspectRatio(data.aspectRatio),
            key = { page ->
                data.list[page].key
            }
        ) {
            Box(
                modifier = Modifier.clickable {
                    // it is the page index here, and without a callback a tap does nothing.
                    onItemClick?.invoke(
                        ProductDealWidgetClick(
                            data.key,
                            data.list[it].key
                        )
                    )
                },
                contentAlignment = Alignment.TopStart
            ) {
                RemoteImage(
                    url = data.list[it].imageUrl,
                    modifier = Modifier.aspectRatio(data.aspectRatio),
                    scale = ContentScale.Fit,
                    overrideSize = SIZE_BIG_2
                )
            }
        }
        // With one slide or none the indicator is left out.
        if (data.list.size > 1) {
            PagerIndicator(pagerState)
        }
    }
}

const val TYPE_BANNER_WIDGET = "TYPE_BANNER_WIDGET"
