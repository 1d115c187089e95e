/*
 * Adapts OnBoardingVM.onContinueClick into a no-argument function usable wherever a click lambda
 * is expected.
 */
package com.welnolix.on_boarding.on_boarding.ui

import com.welnolix.on_boarding.on_boarding.OnBoardingVM

internal class ContinueClickAction(
    private val viewModel: OnBoardingVM
) : () -> Unit {
    override fun invoke() {
        viewModel.onContinueClick()
    }
}
