/*
 * Wraps OnBoardingVM.onSkipClick as a no-argument callback; each invocation makes one call to the
 * skip handler.
 */
package com.welnolix.on_boarding.on_boarding.ui

import com.welnolix.on_boarding.on_boarding.OnBoardingVM

internal class SkipClickAction(
    private val viewModel: OnBoardingVM
) : () -> Unit {
    override fun invoke() {
        viewModel.onSkipClick()
    }
}
