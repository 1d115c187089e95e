/*
 * Holds two composable lambdas as top-level values. Each one forwards its arguments, unchanged and
 * in the same order, to either the gallery pager or its indicator.
 */
package com.welnolix.compose.single_deal.galleries.layouts

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter

import com.google.accompanist.pager.PagerState
import com.welnolix.compose.main_deal.components.MediaData
import com.welnolix.compose.single_deal.galleries.components.SingleDealGalleryIndicator
import com.welnolix.compose.single_deal.galleries.components.SingleDealGalleryPager

/**
 * Passes the items, colour filter, pager state, full-pager flag and click callback straight
 * through; the callback is given a list of MediaData and an Int.
 */
internal val galleryPager: @Composable (List<MediaData>, ColorFilter?, PagerState, Boolean, (List<MediaData>, Int) -> Unit) -> Unit =
    { _items: List<MediaData>, colorFilter: ColorFilter?, _pagerState: PagerState, isFullPager: Boolean, _onGalleryClick: (List<MediaData>, Int) -> Unit ->
        SingleDealGalleryPager(
            _items,
            colorFilter,
            _pagerState,
            isFullPager,
            _onGalleryClick
        )
    }

/**
 * Takes the same PagerState type as galleryPager and hands it on, together with the colour,
 * without changing either.
 */
internal val galleryPagerIndicator: @Composable (PagerState, Color) -> Unit =
    { _pagerState: PagerState, color: Color ->
        SingleDealGalleryIndicator(
            _pagerState,
            color
        )
    }
