package com.peltatro.unbdx_analytics

import android.content.Context
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.peltatro.app.AppRun
import com.peltatro.app.BuildConfig
import com.peltatro.app.MainActivity
import com.peltatro.app.TestShop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ShadowFirebaseAnalytics
import stubs.ShadowFirebaseMessaging
import org.robolectric.annotation.Config
import android.os.Bundle

/** Issue 16: the Unbdx tracker's events, Firebase analytics, and the push token. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseAnalytics::class])
class AnalyticsJobsTest {

    private val shop = TestShop.shop

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun ActivityScenario<MainActivity>.route(): String? {
        var route: String? = null
        onActivity { route = runCatching { AppRun.navController(it).currentBackStackEntry?.destination?.route }.getOrNull() }
        return route
    }

    private fun waitForText(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 20_000)

    /** Job 1: after a first start in English, the next start reports a visit with the guest's uid and the English key. */
    @Test
    fun visitReachesTheTrackerWithTheGuestUidAndLanguageKey() {
        AppRun.launch().use {
            waitForText("English")
            compose.onNodeWithText("English").performClick()
            compose.waitUntil(20_000) { AppRun.prefs.getString("EXTRA_LOCALE", "") == "en" }
            waitForText("CONTINUE")
            compose.onNodeWithText("CONTINUE").performClick()
            waitForText("SKIP")
            compose.onNodeWithText("SKIP").performClick()
            compose.waitUntil(20_000) { it.route() == "REGISTER_AND_LOGIN" }
        }
        val uid = AppRun.context.getSharedPreferences("SHARED_PREF_UNBDX", Context.MODE_PRIVATE).getString("EXTRA_GUEST_UUID", "")!!
        assertEquals(21, uid.length)

        AppRun.launch().use {
            compose.waitUntil(20_000) { shop.analyticsCalls.any { c -> c.action == "visitor" && c.uid == uid } }
            val visit = shop.analyticsCalls.first { c -> c.action == "visitor" && c.uid == uid }
            assertEquals(BuildConfig.UNBDX_API_KEY_EN, visit.unbxdKey)
            assertTrue(visit.data, visit.data.contains("\"visitType\"") && visit.data.contains("\"visitId\":\"visitId-"))
            assertTrue(visit.misc, visit.misc.contains("Android"))
        }
    }

    /** Job 2: Firebase analytics gets the Home tab's product lists, each with its products. */
    @Test
    fun firebaseLogsTheHomeProductLists() {
        AppRun.returning("en")
        AppRun.launch().use {
            waitForText("Electronics")
            compose.waitUntil(20_000) { ShadowFirebaseAnalytics.events.any { e -> e.name == "view_item_list" && e.params!!.getString("item_list_name") == "Phones" } }
            val phones = ShadowFirebaseAnalytics.events.first { e -> e.name == "view_item_list" && e.params!!.getString("item_list_name") == "Phones" }.params!!
            val names = phones.getParcelableArrayList<Bundle>("items")!!.map { b -> b.getString("item_name") }
            assertEquals(listOf("Nova Lite", "Nova X1 Smartphone"), names)
        }
    }

    /** Job 3: at start-up a returning user's push token goes to the shop with its channel, state and store, and is kept once the shop answers. */
    @Test
    fun pushTokenIsSentAtStartAndKept() {
        val old = ShadowFirebaseMessaging.newToken()
        val token = ShadowFirebaseMessaging.newToken().also { ShadowFirebaseMessaging.registrationToken = it }
        AppRun.returning("en")
        AppRun.prefs.edit().putString("EXTRA_PUSH_TOKEN", old).commit()
        AppRun.launch().use {
            compose.waitUntil(20_000) { shop.pushTokens.any { c -> c.newTokenId == token } }
            val call = shop.pushTokens.single { c -> c.newTokenId == token }
            assertEquals(listOf("android", "1", old, "en"), listOf(call.channel, call.enabled, call.oldTokenId, call.store))
            compose.waitUntil(20_000) { AppRun.prefs.getString("EXTRA_PUSH_TOKEN", "") == token }
        }
    }
}
