/*
 * Renders the pager page at a given index by reading that item's bundle from the current view
 * state and showing OnBoardingPageScreen with its PagerBundle.
 */
package com.welnolix.on_boarding.on_boarding.ui

import androidx.compose.runtime.Composable
import com.google.accompanist.pager.PagerScope
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.on_boarding.on_boarding.OnboardingViewState
import com.welnolix.on_boarding.on_boarding.PagerBundle
import com.welnolix.on_boarding.on_boarding_page.ui.OnBoardingPageScreen

internal class PagerItemContent(
    private val viewState: ViewState<OnboardingViewState>
) {
    @Composable
    operator fun PagerScope.invoke(index: Int) {
        val extras = viewState.state.pagerData.items[index].bundle

        // Every item must hold a PagerBundle under EXTRA_DATA; otherwise the !! throws.
        val bundle = extras
            .getParcelable<PagerBundle>("EXTRA_DATA")!!

        OnBoardingPageScreen(bundle)
    }
}
