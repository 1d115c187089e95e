/*
 * Entry composable for the single-deal gallery, which supplies a pager state and passes it with
 * the item and status flow to SingleDealGalleryLayout.
 */
package com.welnolix.compose.single_deal.galleries

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key

import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.galleries.layouts.SingleDealGalleryLayout

import kotlinx.coroutines.flow.MutableStateFlow

const val SINGLE_DEAL_GALLERY_WIDGET: String = "SINGLE_DEAL_GALLERY_WIDGET"

@Composable
fun SingleDealGalleryWidget(
    item: SingleDealGalleryItem,
    statusTypeFlow: MutableStateFlow<ProductStatusType>,
    pagerState: PagerState = key(item.data) {
        // key(item.data) makes a new data object create a new pager at its initialPage, and a
        // caller-supplied pagerState skips this default.
        rememberPagerState(initialPage = item.data.initialPage)
    }
) {
    SingleDealGalleryLayout(item, statusTypeFlow, pagerState)
}
