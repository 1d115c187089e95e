/*
 * Two-locale switcher state, where isFirstSelected tells which of the two is chosen.
 */
package com.welnolix.on_boarding.language.ui

import com.welnolix.compose.my_account.language_switcher.LocaleData

data class LanguageSwitcherData(
    val firstLanguage: LocaleData,
    val secondLanguage: LocaleData,
    val isFirstSelected: Boolean
)
