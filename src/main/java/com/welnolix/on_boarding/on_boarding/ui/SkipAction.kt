/*
 * Adapts OnBoardingVM.onSkipClick into a no-argument function for use as a click callback.
 */
package com.welnolix.on_boarding.on_boarding.ui

import com.welnolix.on_boarding.on_boarding.OnBoardingVM

internal class SkipAction(
    private val viewModel: OnBoardingVM
) : () -> Unit {
    override fun invoke() {
        viewModel.onSkipClick()
    }
}
