/*
 * Collects the view model's effects and jumps the pager, without animation, to the page named by
 * each ChangePage; other effects are ignored. Suspends while the effect flow runs.
 */
package com.welnolix.on_boarding.on_boarding.ui

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.welnolix.on_boarding.on_boarding.ChangePage
import com.welnolix.on_boarding.on_boarding.OnBoardingVM

@ExperimentalPagerApi
internal suspend fun collectPagerEffects(
    viewModel: OnBoardingVM,
    pagerState: PagerState
) {
    viewModel.effect.collect {
        when (it) {
            is ChangePage -> pagerState.scrollToPage(it.page)
        }
    }
}
