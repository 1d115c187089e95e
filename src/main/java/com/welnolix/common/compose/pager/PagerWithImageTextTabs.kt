/*
 * Draws a horizontally swipeable pager with a scrollable row of tabs above it, where each tab
 * shows an image and a title from the matching entry in data.items. One PagerState is shared by
 * both parts, so a tab tap scrolls the pager and a swipe moves the tab highlight. Page content is
 * supplied by the caller's composable, which gets the page index and that item's bundle.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.welnolix.common.compose.pager

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.welnolix.common.compose.glide.RemoteImage
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.launch

@ExperimentalPagerApi
@FlowPreview
@Composable
fun PagerWithImageTextTabs(
    data: PagerData,
    pagerState: PagerState = rememberPagerState(initialPage = data.initialPage),
    tabBackgroundColor: Color = MaterialTheme.colors.onPrimary,
    composable: @Composable (page: Int, bundle: Bundle) -> Unit
) {
    // With no items the function returns before any layout, so no tab row or zero-count pager is
    // drawn.
    if (data.items.isEmpty()) return

    // Reading currentPage here ties tab styling to the pager, so the highlight follows both swipes
    // and tab taps.
    val tabIndex = pagerState.currentPage
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The divider and indicator lambdas are empty, so the selected tab is marked only by its
        // own opacity and image border.
        ScrollableTabRow(
            selectedTabIndex = tabIndex,
            modifier = Modifier
                .wrapContentWidth()
                .background(Color.Red),
            backgroundColor = tabBackgroundColor,
            contentColor = MaterialTheme.colors.primary,
            edgePadding = 0.dp,
            divider = {},
            indicator = {}
        ) {
            data.items.forEachIndexed { index, pagerItem ->
                val tabModifier = Modifier
                    .width(100.dp)
                    .padding(top = 8.dp, bottom = 8.dp)
                    .clickable {
                        // animateScrollToPage is a suspend call, so it runs in the
                        // composition-bound scope from rememberCoroutineScope, which is cancelled
                        // when this composable leaves the tree.
                        scope.launch {
                            pagerState.animateScrollToPage(index)
                        }
                    }
                ConstraintLayout(
                    modifier = tabModifier
                ) {
                    val (image, text) = createRefs()
                    // The selected tab is drawn fully opaque and every other tab at half opacity;
                    // the image and the title share this value.
                    val alphaFraction = if (tabIndex == index) 1f else 0.5f
                    val imageModifier = Modifier
                        .size(70.dp)
                        .aspectRatio(1f)
                        .clip(MaterialTheme.shapes.medium)
                        .alpha(alphaFraction)
                        .constrainAs(image) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                        }

                    // Unselected tabs get a 0dp transparent border, so the selected tab gains only
                    // a 1dp outline while the image size stays 70dp.
                    val imageBorderModifier = Modifier
                        .border(
                            width = if (tabIndex == index) 1.dp else 0.dp,
                            color = if (tabIndex == index) MaterialTheme.colors.onPrimary else Color.Transparent,
                            shape = MaterialTheme.shapes.medium
                        )
                        .clip(MaterialTheme.shapes.medium)
                    RemoteImage(
                        modifier = imageModifier.then(imageBorderModifier),
                        url = pagerItem.iconUrl
                    )

                    val targetPadding = 4.dp
                    val textModifier = Modifier
                        .fillMaxWidth()
                        .height(36.dp)
                        .constrainAs(text) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            // The title sits 4dp below the image and is also pinned to the parent
                            // bottom, inside a fixed 36dp box that fits two 13sp lines before the
                            // text ends in an ellipsis.
                            top.linkTo(image.bottom, margin = targetPadding)
                            bottom.linkTo(parent.bottom)
                        }
                    Box(
                        modifier = textModifier,
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = pagerItem.tabTitle,
                            modifier = Modifier
                                .fillMaxWidth()
                                .alpha(alphaFraction),
                            style = MaterialTheme.typography.h5.copy(color = Color.Black),
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                        )
                    }
                }
            }
        }

        // weight(1f) gives the pager the Column height left after the tab row.
        HorizontalPager(
            count = data.items.size,
            modifier = Modifier
                .weight(1f),
            state = pagerState,
            key = {
                data.items[it].hashCode()
            }
        ) { page ->
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each page is centered in a full-size Column and receives its index together with
                // the bundle of the item at that index.
                composable(page, data.items[page].bundle)
            }
        }
    }
}
