package com.peltatro.app

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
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
        val context = ApplicationProvider.getApplicationContext<Context>()
        // a returning guest who reads English
        context.getSharedPreferences("SHARED_PREF_COMMON", Context.MODE_PRIVATE).edit()
            .putBoolean("EXTRA_FIRST_RUN", false).putString("EXTRA_LOCALE", "en").commit()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        ActivityScenario.launch<MainActivity>(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).use {
            // the Home tab's category strip, from the shop's categories
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            compose.onNodeWithText("Home").assertExists()
        }
    }
}
