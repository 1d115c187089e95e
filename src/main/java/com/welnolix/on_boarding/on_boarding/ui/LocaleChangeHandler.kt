/*
 * Forwards each locale it receives to OnBoardingVM.onLocaleChange, so a locale change can be
 * passed as a plain callback.
 */
package com.welnolix.on_boarding.on_boarding.ui

import com.welnolix.on_boarding.on_boarding.OnBoardingVM
import java.util.Locale

internal class LocaleChangeHandler(
    private val viewModel: OnBoardingVM
) : (Locale) -> Unit {
    override fun invoke(locale: Locale) {
        viewModel.onLocaleChange(locale)
    }
}
