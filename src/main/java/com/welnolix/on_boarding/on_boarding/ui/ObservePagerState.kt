/*
 * Collects a snapshotFlow over the pager state into the view model; snapshotFlow skips values
 * equal to the last one, and collect suspends until the coroutine is cancelled.
 */
package com.welnolix.on_boarding.on_boarding.ui

import androidx.compose.runtime.snapshotFlow
import com.google.accompanist.pager.PagerState
import com.welnolix.on_boarding.on_boarding.OnBoardingVM

// Forwards pager state changes to the view model.
internal suspend fun observePagerState(
    pagerState: PagerState,
    viewModel: OnBoardingVM
) {
    snapshotFlow(CurrentPageProvider(pagerState))
        .collect(PageChangeCollector(viewModel))
}
