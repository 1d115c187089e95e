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
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import stubs.TrackerCall
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.test.espresso.Espresso

/** The Unbdx tracker's events, Firebase analytics, and the push token. */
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

    /** Waits for what the app does off screen, the main thread's clock running meanwhile. */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    /** The tracker's events of [action] whose data has [key] = [value], waited for. */
    private fun tracked(action: String, key: String, value: String): List<Pair<TrackerCall, JsonObject>> {
        fun found() = shop.analyticsCalls.filter { c -> c.action == action }.map { c -> c to JsonParser.parseString(c.data).asJsonObject }
            .filter { (_, d) -> d.get(key)?.asString == value }
        waitFor { found().isNotEmpty() }
        return found()
    }

    private fun searchTab() = AppRun.tab("CategoryListNav")

    private fun openSearch() {
        waitForText("Electronics")
        compose.onNodeWithText("Categories").performClick()
        waitForText("Home & Kitchen")
        compose.onNodeWithText("Search deals on Peltatro").performClick()
        waitFor { compose.runOnIdle { searchTab().currentDestination?.route } == "SearchScreen" }
    }

    /** After a first start in English, the next start reports a visit with the guest's uid and the English key. */
    @Test
    fun visitReachesTheTrackerWithTheGuestUidAndLanguageKey() {
        AppRun.launch().use {
            waitForText("English")
            compose.onNodeWithText("English").performClick()
            waitFor { AppRun.prefs.getString("EXTRA_LOCALE", "") == "en" }
            waitForText("CONTINUE")
            compose.onNodeWithText("CONTINUE").performClick()
            waitForText("SKIP")
            compose.onNodeWithText("SKIP").performClick()
            waitFor { it.route() == "REGISTER_AND_LOGIN" }
        }
        val uid = AppRun.context.getSharedPreferences("SHARED_PREF_UNBDX", Context.MODE_PRIVATE).getString("EXTRA_GUEST_UUID", "")!!
        assertEquals(21, uid.length)

        AppRun.launch().use {
            waitFor { shop.analyticsCalls.any { c -> c.action == "visitor" && c.uid == uid } }
            val visit = shop.analyticsCalls.first { c -> c.action == "visitor" && c.uid == uid }
            assertEquals(BuildConfig.UNBDX_API_KEY_EN, visit.unbxdKey)
            assertTrue(visit.data, visit.data.contains("\"visit_type\"") && visit.data.contains("\"visitId\":\"visitId-"))
            assertTrue(visit.misc, visit.misc.contains("Android"))
        }
    }

    /** Firebase analytics gets the Home tab's product lists, each with its products. */
    @Test
    fun firebaseLogsTheHomeProductLists() {
        AppRun.returning("en")
        AppRun.launch().use {
            waitForText("Electronics")
            waitFor { ShadowFirebaseAnalytics.events.any { e -> e.name == "view_item_list" && e.params!!.getString("item_list_name") == "Phones" } }
            val phones = ShadowFirebaseAnalytics.events.first { e -> e.name == "view_item_list" && e.params!!.getString("item_list_name") == "Phones" }.params!!
            val names = phones.getParcelableArrayList<Bundle>("items")!!.map { b -> b.getString("item_name") }
            assertEquals(listOf("Nova Lite", "Nova X1 Smartphone"), names)
        }
    }

    /** At start-up a returning user's push token goes to the shop with its channel, state and store, and is kept once the shop answers. */
    @Test
    fun pushTokenIsSentAtStartAndKept() {
        val old = ShadowFirebaseMessaging.newToken()
        val token = ShadowFirebaseMessaging.newToken().also { ShadowFirebaseMessaging.registrationToken = it }
        AppRun.returning("en")
        AppRun.prefs.edit().putString("EXTRA_PUSH_TOKEN", old).commit()
        AppRun.launch().use {
            waitFor { shop.pushTokens.any { c -> c.newTokenId == token } }
            val call = shop.pushTokens.single { c -> c.newTokenId == token }
            assertEquals(listOf("android", "1", old, "en"), listOf(call.channel, call.enabled, call.oldTokenId, call.store))
            waitFor { AppRun.prefs.getString("EXTRA_PUSH_TOKEN", "") == token }
        }
    }

    /** Signing in on the sign-in screen sets the Firebase user id and sends the push token as the customer; signing out on My Account clears the id and sends it as a guest. */
    @Test
    fun signInAndSignOutSetTheUserIdAndSendThePushToken() {
        AppRun.returning("en")
        AppRun.launch().use {
            waitForText("Electronics")
            // the start-up send is done (and its token kept) before this test's own token is issued
            waitFor { AppRun.prefs.getString("EXTRA_PUSH_TOKEN", "") == ShadowFirebaseMessaging.registrationToken }
            val signedIn = ShadowFirebaseMessaging.newToken().also { t -> ShadowFirebaseMessaging.registrationToken = t }
            compose.onAllNodesWithText("My account").onFirst().performClick()
            waitForText("Have an account already?")
            compose.onNodeWithText("Sign in").performScrollTo().performClick()
            waitForText("Welcome back")
            compose.onNode(hasText("Email or phone number") and hasSetTextAction()).performTextInput("dana.analytics@example.com")
            compose.onNode(hasText("Password") and hasSetTextAction()).performTextInput("Peltatro123")
            compose.onNodeWithText("LOGIN").performScrollTo().performClick()

            waitFor { shop.pushTokens.any { c -> c.newTokenId == signedIn } }
            assertEquals("dana.analytics@example.com", shop.pushTokens.single { c -> c.newTokenId == signedIn }.customerEmail)
            waitFor { ShadowFirebaseAnalytics.userId == "1601" }

            // back on My Account, signed in, the new token kept
            waitForText("Sign out")
            waitFor { AppRun.prefs.getString("EXTRA_PUSH_TOKEN", "") == signedIn }
            val signedOut = ShadowFirebaseMessaging.newToken().also { t -> ShadowFirebaseMessaging.registrationToken = t }
            compose.onNodeWithText("Sign out").performScrollTo().performClick()
            waitFor { shop.pushTokens.any { c -> c.newTokenId == signedOut } }
            val guest = shop.pushTokens.single { c -> c.newTokenId == signedOut }
            assertEquals(listOf(null, signedIn), listOf(guest.customerEmail, guest.oldTokenId))
            waitFor { ShadowFirebaseAnalytics.userIds.size == 2 }
            assertEquals(listOf("1601", null), ShadowFirebaseAnalytics.userIds.toList())
        }
    }

    /**
     * The search screen's events reach the tracker with the guest's uid: the typed query once suggestions come,
     * a tapped suggestion as a popular product, the product bought from its page, and a product tapped in the full results.
     */
    @Test
    fun searchSuggestionCartAndResultClickReachTheTracker() {
        AppRun.returning("en")
        AppRun.launch().use {
            openSearch()
            val uid = AppRun.context.getSharedPreferences("SHARED_PREF_UNBDX", Context.MODE_PRIVATE).getString("EXTRA_GUEST_UUID", "")!!
            assertEquals(21, uid.length)
            compose.onNode(hasSetTextAction()).performTextInput("coffee")
            waitForText("Arabica Coffee Beans 1 kg")
            assertEquals(uid, tracked("search", "query", "coffee").first().first.uid)

            // the first suggestion (after the list's spacer)
            compose.onNodeWithText("Arabica Coffee Beans 1 kg").performClick()
            val (popular, data) = tracked("search", "autosuggest_type", "POPULAR_PRODUCTS").single()
            assertEquals(listOf("coffee", "COF-BEANS", "1", uid), listOf(data["query"].asString, data["pid"].asString, data["unbxdprank"].asString, popular.uid))

            waitFor { compose.runOnIdle { searchTab().currentDestination?.route } == "SingleDeal" }
            // the product's page, scrolled down to its button
            waitFor {
                runCatching {
                    compose.onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
                        .performScrollToNode(hasText("Buy now"))
                }.isSuccess
            }
            compose.onNodeWithText("Buy now").performClick()
            val (cart, added) = tracked("cart", "pid", "COF-BEANS").single()
            assertEquals(listOf("1", uid), listOf(added["qty"].asString, cart.uid))

            // back to the suggestions, on to the full results, and a tap on one of them
            Espresso.pressBack()
            waitForText("VIEW ALL RESULTS")
            compose.onNodeWithText("VIEW ALL RESULTS").performClick()
            waitForText("2 products")
            compose.onNodeWithText("Drip Coffee Maker").performClick()
            assertEquals(uid, tracked("click", "pid", "COF-MAKER").single().first.uid)
        }
    }
}
