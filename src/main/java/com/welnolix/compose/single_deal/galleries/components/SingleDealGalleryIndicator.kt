/*
 * Draws page dots for a gallery pager, coloring the current page with the caller's color and other
 * pages with the theme's primary variant at half opacity.
 */
package com.welnolix.compose.single_deal.galleries.components

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.PagerState

@Composable
fun SingleDealGalleryIndicator(pagerState: PagerState, color: Color) {
    // The dots track whichever page the passed pager state reports.
    HorizontalPagerIndicator(
        pagerState = pagerState,
        activeColor = color,
        inactiveColor = MaterialTheme.colors.primaryVariant.copy(alpha = 0.5f)
    )
}
