/*
 * Immutable language screen state: image id, texts and switcher data.
 */
package com.welnolix.on_boarding.language.ui

data class LanguageScreenData(
    val imageId: Int,
    val description: String,
    val button: String,
    val languages: LanguageSwitcherData
)
