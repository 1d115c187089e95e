package com.peltatro.app

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launcherIntentStartsOnTheHomeTab() {
        // a returning guest who reads English
        AppRun.returning("en")
        AppRun.launch().use {
            // the Home tab's category strip, from the shop's categories
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            compose.onNodeWithText("Home").assertExists()
        }
    }
}
