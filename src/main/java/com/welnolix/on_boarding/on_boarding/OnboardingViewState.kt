/*
 * Gathers the page number, the initial-screen flag, the pager and language data, and the three
 * button descriptions into one State value.
 */
package com.welnolix.on_boarding.on_boarding

import com.welnolix.arthas.view_model.State
import com.welnolix.common.compose.pager.PagerData
import com.welnolix.on_boarding.language.ui.LanguageScreenData

/**
 * Being a data class, one field is changed through copy(), which keeps the rest.
 */
data class OnboardingViewState(
    val currentPage: Int,
    val initScreenVisible: Boolean,
    val pagerData: PagerData,
    val languageData: LanguageScreenData,
    val skipButton: ButtonData,
    val nextButton: ButtonData,
    val startButton: ButtonData,
) : State
