/*
 * Pairs a display label with the Locale it stands for.
 */
package com.welnolix.compose.my_account.language_switcher

import java.util.Locale

data class LocaleData(
    val label: String,
    val locale: Locale
)
