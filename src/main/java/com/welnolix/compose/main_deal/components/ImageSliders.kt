/*
 * Shows a product's media as a square horizontal pager with a scrollable row of thumbnails below
 * it, where the thumbnails follow the pager's current page and tapping one animates the pager to
 * that page. The pager state is created per `data`, so a new `ImageSliderData` starts again at its
 * `initialPage`. A SoldOut or TimedOut status turns off swiping and thumbnail taps and tints every
 * image. An empty item list shows one square `RemoteImage` with an empty URL in place of the pager
 * and thumbnails. Callers can swap the `composable` page renderer, which receives the page index,
 * the tint and the gallery click callback.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.welnolix.compose.main_deal.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.welnolix.compose.extensions.scrollEnabled
import com.welnolix.compose.glide.RemoteImage
import com.welnolix.compose.glide.SIZE_THUMBNAIL
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.product_slider.components.DeliveryData
import kotlinx.coroutines.launch

const val IMAGE_SLIDER = "ImageSliderData"

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ImageSliders(
    data: ImageSliderData,
    deliveryData: DeliveryData,
    statusType: ProductStatusType,
    pagerState: PagerState = key(data) {
        // Wrapping this in `key(data)` throws away the remembered state whenever `data` changes,
        // so the pager goes back to the new `initialPage`; the `pageCount` lambda reads the list
        // size each time it is asked.
        rememberPagerState(
            initialPage = data.initialPage,
            pageCount = { data.displayItems.size }
        )
    },
    composable: (@Composable (page: Int, colorFilter: ColorFilter?, onGalleryClick: (data: MediaData) -> Unit) -> Unit) = { page, colorFilter, onGalleryClick ->
        Box(
            modifier = if (data.displayItems[page].video != null) Modifier.clickable {
                onGalleryClick(data.displayItems[page])
            } else Modifier,
            contentAlignment = Alignment.Center
        ) {
            RemoteImage(
                url = data.displayItems[page].image.url,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f), // 产品位输出正方形图形
                colorFilter = colorFilter,
            )
            // The play icon is centred on top of the image by the Box's `contentAlignment`.
            data.displayItems[page].video?.let { item ->
                Image(
                    modifier = Modifier.size(100.dp),
                    painter = painterResource(id = item.playIcon),
                    contentDescription = "",
                    contentScale = ContentScale.Fit
                )
            }
        }
    },
    onGalleryClick: (data: MediaData) -> Unit,
) {
    // Only SoldOut and TimedOut count as restricted; every other status keeps the slider fully
    // interactive.
    val isNoRestriction =
        statusType != ProductStatusType.SoldOut && statusType != ProductStatusType.TimedOut

    // A null filter leaves images in their own colours; when restricted, `BlendMode.Color`
    // recolours them with `primaryVariant`.
    val colorFilter =
        if (isNoRestriction) null else (ColorFilter.tint(MaterialTheme.colors.primaryVariant, BlendMode.Color))

    // Border colour of the selected thumbnail, which switches to `primaryVariant` when restricted.
    val onPrimary =
        if (isNoRestriction) MaterialTheme.colors.onPrimary else MaterialTheme.colors.primaryVariant

    // This guard matters because the indicator reads `tabPositions[pagerState.currentPage]` and
    // the pager key reads `displayItems[it]`, and both would fail on an empty list.
    if (data.displayItems.isNotEmpty()) {
        // Reading `currentPage` here recomposes the slider each time the pager settles on a new
        // page, which keeps the tab selection and the thumbnail highlight in step.
        val currentPage = pagerState.currentPage
        val coroutineScope = rememberCoroutineScope()
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Two pages on each side stay composed so nearby images are ready before a swipe; keys
            // come from each item's `hashCode`, so pages follow their item rather than their
            // position.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.aspectRatio(1f),
                beyondViewportPageCount = 2,
                userScrollEnabled = isNoRestriction,
                key = {
                    data.displayItems[it].hashCode()
                }
            ) { page ->
                Column(
                    modifier = Modifier.background(Color.White),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Each page calls the `composable` slot, so a custom renderer gets the same
                    // page index, tint and click callback as the default one.
                    composable(page, colorFilter, onGalleryClick)
                }
            }

            // `selectedTabIndex` follows the pager, so the row scrolls to show the current
            // thumbnail after a swipe.
            ScrollableTabRow(
                selectedTabIndex = currentPage,
                modifier = Modifier
                    .padding(
                        top = 8.dp,
                        bottom = 8.dp
                    )
                    .scrollEnabled(isNoRestriction),
                contentColor = MaterialTheme.colors.primary,
                edgePadding = 0.dp,
                indicator = { tabPositions ->
                    TabRowDefaults.Indicator(
                        modifier = Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage])
                    )
                }
            ) {
                // One 100dp tab per item, addressed by index, so tab i always matches pager page
                // i.
                data.displayItems.forEachIndexed { index, _ ->
                    ConstraintLayout(
                        modifier = Modifier
                            .width(100.dp)
                            .padding(top = 8.dp, bottom = 8.dp)
                            .clickable(isNoRestriction) {
                                // `animateScrollToPage` suspends, so it runs in the remembered
                                // scope; `clickable(isNoRestriction)` disables the tap when
                                // restricted.
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(index)
                                }
                            }
                    ) {
                        val (imgVersion, playIc) = createRefs()
                        // Loads the thumbnail URL at `SIZE_THUMBNAIL`; the selected one is fully
                        // opaque with a 1dp `onPrimary` border and the rest are at half alpha with
                        // no border. For example, with `currentPage` 2, tab 2 is opaque and
                        // outlined while tabs 0 and 1 are at 0.5.
                        RemoteImage(
                            data.displayItems[index].image.thumbnail,
                            modifier = Modifier
                                .size(70.dp)
                                .aspectRatio(1f)
                                .clip(MaterialTheme.shapes.medium)
                                .alpha(if (currentPage == index) 1f else 0.5f)
                                .border(
                                    if (currentPage == index) 1.dp else 0.dp,
                                    when (currentPage) {
                                        index -> onPrimary
                                        else -> Color.Transparent
                                    },
                                    MaterialTheme.shapes.medium
                                )
                                .constrainAs(imgVersion) {
                                    // The thumbnail is centred horizontally and pinned to the top
                                    // of its tab.
                                    start.linkTo(parent.start)
                                    end.linkTo(parent.end)
                                    top.linkTo(parent.top)
                                },
                            colorFilter = colorFilter,
                            overrideSize = SIZE_THUMBNAIL
                        )
                        // This null check is what makes the later `video!!` succeed.
                        if (data.displayItems[index].video != null) {
                            Image(
                                modifier = Modifier
                                    .size(25.dp)
                                    .constrainAs(playIc) {
                                        // Tying all four edges to the parent centres the 25dp play
                                        // icon in the tab.
                                        start.linkTo(parent.start)
                                        end.linkTo(parent.end)
                                        top.linkTo(parent.top)
                                        bottom.linkTo(parent.bottom)
                                    },
                                painter = painterResource(id = data.displayItems[index].video!!.playIcon),
                                contentDescription = "",
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                }
            }
        }
    } else {
        // 无图片展示
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Same square shape and tint as the pager pages, so the layout keeps its height when
            // there are no items.
            Box(
                modifier = Modifier
                    .padding()
                    .fillMaxWidth(1f),
                contentAlignment = Alignment.TopStart
            ) {
                RemoteImage(
                    url = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f),
                    colorFilter = colorFilter
                )
            }
        }
    }
}
