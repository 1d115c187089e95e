package com.welnolix.compose.pager_indicator

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.HorizontalPagerIndicator

/**
 * A centred row of dots, one per page of [pagerState]; the current page's dot is drawn in the
 * theme's ink colour, the others in primaryVariant at half opacity, as the gallery indicators do.
 */
@Composable
fun PagerIndicator(pagerState: PagerState) {
    HorizontalPagerIndicator(
        pagerState = pagerState,
        pageCount = pagerState.pageCount,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth()
            .padding(top = 8.dp, bottom = 8.dp),
        activeColor = MaterialTheme.colors.onPrimary,
        inactiveColor = MaterialTheme.colors.primaryVariant.copy(alpha = 0.5f)
    )
}
