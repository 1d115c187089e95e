/*
 * Holds a label, two locale choices, and a flag for whether the first is selected.
 */
package com.welnolix.compose.my_account.language_switcher

data class MyAccountLanguageSwitcherItem(
    val label : String,
    val firstLanguage: LocaleData,
    val secondLanguage: LocaleData,
    val isFirstSelected: Boolean,
)
