/*
 * Checks what the app does at start-up: where the splash sends verified, unverified and deleted
 * accounts, the soft and hard update dialogs, the switch into web-shop mode, the first-run
 * language choice and the onboarding pager. Tests set the shared TestShop's build versions or
 * settings and the preferences before AppRun.launch. They then wait on routes read from the
 * activity's NavController, on text in the Compose tree, or on the update DialogFragment found by
 * its tag. Tests that change the shop restore it in finally. The deleted-account case makes its
 * own account over the shop's REST API with HttpURLConnection.
 */
package com.welnolix.on_boarding

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.peltatro.app.AppRun
import com.peltatro.app.MainActivity
import com.peltatro.app.TestShop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.fragment.app.DialogFragment
import stubs.ShadowFirebaseMessaging
import java.net.HttpURLConnection
import java.net.URL

/** The splash start-up, the update prompts, web-shop mode, the first-run language and the onboarding pager. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class OnBoardingJobsTest {

    private val shop = TestShop.shop

    /**
     * An empty rule, because AppRun.launch starts the activity itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun ActivityScenario<MainActivity>.route(): String? {
        var route: String? = null
        // Reads the route on the main thread; runCatching turns an exception from the lookup into
        // null, so a poll during start-up returns null and waiting goes on.
        onActivity { route = runCatching { AppRun.navController(it).currentBackStackEntry?.destination?.route }.getOrNull() }
        return route
    }

    /**
     * Fails with a timeout when the route is not reached within 20 s.
     */
    private fun ActivityScenario<MainActivity>.waitForRoute(route: String) =
        compose.waitUntil(20_000) { route() == route }

    private fun waitForText(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 20_000)

    /** The update dialog MainActivity shows (UpdateDialogFragment, tag "UpdateDialog"), once it shows. */
    private fun ActivityScenario<MainActivity>.waitForDialog(): AlertDialog {
        var dialog: AlertDialog? = null
        compose.waitUntil(20_000) {
            // Looked up on every poll because the dialog can appear later; both casts use as?, so
            // a missing fragment or a dialog of another type counts as not shown yet.
            onActivity { a -> dialog = (a.supportFragmentManager.findFragmentByTag("UpdateDialog") as? DialogFragment)?.dialog as? AlertDialog }
            dialog?.isShowing == true
        }
        return dialog!!
    }

    /** A signed-in customer whose phone isn't verified is sent on to My information, over sign-in. */
    @Test
    fun splashSendsAnUnverifiedCustomerToMyInformation() {
        // An email this time, so start-up goes down the signed-in customer's path.
        AppRun.returning("en", "omar@example.com")
        AppRun.launch().use {
            it.waitForRoute("MyInformation")
            waitForText("Khalid")
            it.onActivity { activity ->
                val backStack = AppRun.navController(activity).currentBackStack.value.mapNotNull { e -> e.destination.route }
                // Only the last two entries are compared, so what lies deeper does not matter;
                // sign-in must sit directly under My information.
                assertEquals(listOf("REGISTER_AND_LOGIN", "MyInformation"), backStack.takeLast(2))
            }
            assertTrue(AppRun.prefs.getString("EXTRA_CUSTOMER", "")!!.contains("omar@example.com"))
            // Start-up must have saved the customer and the app settings in prefs; the settings
            // check only looks for the store host.
            assertTrue(AppRun.prefs.getString("EXTRA_APP_SETTINGS", "")!!.contains("play.google.com"))
        }
    }

    /** The start's other branches: a verified customer reaches the tabs; a deleted account (404) is signed out and continues as a guest. */
    @Test
    fun splashSendsVerifiedAndDeletedAccountsToTheTabs() {
        // The first launch covers the verified customer; the second launch, below, covers the
        // deleted account.
        AppRun.returning("en", "sara@example.com")
        AppRun.launch().use {
            it.waitForRoute("BottomNavigation")
            waitForText("Electronics")
        }

        // nanoTime makes the email unique on each run, so creating the account cannot clash with
        // one an earlier run left on the shared shop.
        val email = "splash.deleted.${System.nanoTime()}@example.com"
        val token = deletedAccountToken(email)
        // The deleted account's token is committed before the second launch, so start-up finds it
        // in prefs.
        AppRun.prefs.edit().putString("EXTRA_BEARER_TOKEN", token).commit()
        AppRun.launch().use {
            it.waitForRoute("BottomNavigation")
            waitForText("Electronics")
            // The token cleared to empty or null shows the account was signed out, not just sent
            // on to the tabs.
            compose.waitUntil(20_000) { AppRun.prefs.getString("EXTRA_BEARER_TOKEN", "").isNullOrEmpty() }
        }
    }

    /** A newer build than the app's offers the update; OK opens the store link. */
    @Test
    fun softUpdateOkOpensTheStore() {
        // Set above the app's build before launch and put back in finally, because the shop is
        // shared.
        shop.buildVersion = 30600
        try {
            AppRun.returning("en")
            AppRun.launch().use {
                val dialog = it.waitForDialog()
                assertEquals("New update available", shadowOf(dialog).title.toString())
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                // The click posts its work to the main looper; idle runs it before the started
                // intent is read.
                shadowOf(Looper.getMainLooper()).idle()
                it.onActivity { activity ->
                    val store = shadowOf(activity).nextStartedActivity
                    assertEquals(Intent.ACTION_VIEW, store.action)
                    assertEquals("https://play.google.com/store/apps/details?id=com.peltatro.app", store.dataString)
                    // OK must both start a VIEW intent for the store page and finish the activity.
                    assertTrue(activity.isFinishing)
                }
            }
        } finally {
            shop.buildVersion = 30504
        }
    }

    /** Cancel on the soft prompt lets the user go on. */
    @Test
    fun softUpdateCancelLetsTheUserGoOn() {
        shop.buildVersion = 30600
        try {
            AppRun.returning("en")
            AppRun.launch().use {
                val dialog = it.waitForDialog()
                // Cancel is the dialog's negative button.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                // Idling first lets the dismiss run, so isShowing reflects it.
                assertFalse(dialog.isShowing)
                waitForText("Electronics")
                it.onActivity { activity -> assertFalse(activity.isFinishing) }
            }
        } finally {
            shop.buildVersion = 30504
        }
    }

    /** The hard update: a minimum above the app's build gives the dialog without Cancel, and leaving it closes the app. */
    @Test
    fun hardUpdateCannotBeCancelled() {
        // The minimum build is raised rather than the latest build, and finally restores it.
        shop.buildMinVersion = 30600
        try {
            AppRun.returning("en")
            AppRun.launch().use {
                val dialog = it.waitForDialog()
                assertEquals("App is out of date", shadowOf(dialog).title.toString())
                val cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                // AlertDialog.getButton returns null when no such button was set, so either null
                // or a hidden button counts as no Cancel.
                assertTrue(cancel == null || cancel.visibility != View.VISIBLE)
                dialog.onBackPressed()
                shadowOf(Looper.getMainLooper()).idle()
                // Back passes if the dialog stays up, because it cannot be cancelled, or if the
                // activity is finishing, because the app closes.
                it.onActivity { activity -> assertTrue(dialog.isShowing || activity.isFinishing) }
            }
        } finally {
            shop.buildMinVersion = 30000
        }
    }

    /** The shop in web-shop mode opens the blank web view, and the change of mode clears the cookies. */
    @Test
    fun webShopModeOpensTheWebViewAndClearsCookies() {
        shop.settings.addProperty("show_web_view_in_mobile_apps", true)
        try {
            AppRun.returning("en")
            // Storing MODE_NATIVE as the last mode makes this launch a change of mode; the cookie
            // set next must then be gone.
            AppRun.prefs.edit().putString("EXTRA_APP_MODE", "MODE_NATIVE").commit()
            CookieManager.getInstance().setCookie(shop.baseUrl, "session=native")
            AppRun.launch().use {
                it.waitForRoute("BLANK_WEB_VIEW")
                assertEquals("MODE_WEB_VIEW", AppRun.prefs.getString("EXTRA_APP_MODE", ""))
                // CookieManager returns null when no cookie is left for the URL.
                assertNull(CookieManager.getInstance().getCookie(shop.baseUrl))
            }
        } finally {
            shop.settings.addProperty("show_web_view_in_mobile_apps", false)
        }
    }

    /** The first start asks for the language (Arabic, right-to-left, first); English is saved, sent with the push token, and the pager opens. */
    @Test
    fun firstRunPicksEnglishThenOpensThePager() {
        // A fresh token becomes the one the messaging stub hands out, before launch, so the token
        // the app sends can be matched exactly.
        val pushToken = ShadowFirebaseMessaging.newToken().also { ShadowFirebaseMessaging.registrationToken = it }
        // No AppRun.returning call, unlike the tests above, so the app starts as a first run.
        AppRun.launch().use {
            it.waitForRoute("OnBoardingScreen")
            waitForText("Please choose your language")
            // Before a choice the layout is right-to-left.
            it.onActivity { activity -> assertEquals(View.LAYOUT_DIRECTION_RTL, activity.window.decorView.layoutDirection) }

            compose.onNodeWithText("English").performClick()
            compose.waitUntil(20_000) { shop.pushTokens.any { c -> c.newTokenId == pushToken } }
            // single fails if the shop holds more than one registration with this token, so the
            // token must be sent once, for store "en".
            assertEquals("en", shop.pushTokens.single { c -> c.newTokenId == pushToken }.store)
            assertEquals("en", AppRun.prefs.getString("EXTRA_LOCALE", ""))
            // A separate wait, since the token is stored in prefs after the shop already has it.
            compose.waitUntil(20_000) { AppRun.prefs.getString("EXTRA_PUSH_TOKEN", "") == pushToken }
            // After English is chosen the layout direction switches to left-to-right.
            it.onActivity { activity -> assertEquals(View.LAYOUT_DIRECTION_LTR, activity.window.decorView.layoutDirection) }

            waitForText("CONTINUE")
            compose.onNodeWithText("CONTINUE").performClick()
            waitForText("What is Peltatro?")
        }
    }

    /** Next pages through the three pages; Start ends the first run and opens sign-in. */
    @Test
    fun pagerNextThenStartOpensSignIn() {
        AppRun.launch().use {
            waitForText("CONTINUE")
            compose.onNodeWithText("CONTINUE").performClick()
            waitForText("What is Peltatro?")
            compose.onNodeWithText("NEXT").performClick()
            waitForText("Awesome deals")
            compose.onNodeWithText("NEXT").performClick()
            waitForText("Easy shopping")
            // Waits until START has replaced NEXT, so the click below cannot land while the last
            // page is still changing.
            compose.waitUntil(20_000) { compose.onAllNodesWithTextExists("START") && !compose.onAllNodesWithTextExists("NEXT") }
            compose.onNodeWithText("START").performClick()
            it.waitForRoute("REGISTER_AND_LOGIN")
            // The default is true, so reading false proves the flag was written and not just
            // missing.
            assertFalse(AppRun.prefs.getBoolean("EXTRA_FIRST_RUN", true))
        }
    }

    /** The first run's other way out: Skip on the first page also ends the first run. */
    @Test
    fun pagerSkipOpensSignIn() {
        AppRun.launch().use {
            waitForText("CONTINUE")
            compose.onNodeWithText("CONTINUE").performClick()
            waitForText("SKIP")
            compose.onNodeWithText("SKIP").performClick()
            it.waitForRoute("REGISTER_AND_LOGIN")
            assertFalse(AppRun.prefs.getBoolean("EXTRA_FIRST_RUN", true))
        }
    }

    /**
     * Returns a Boolean instead of asserting, so it can sit inside a waitUntil condition.
     */
    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextExists(text: String) =
        onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /** A sign-in token whose account was then deleted, made through the shop's REST API as the app would. */
    private fun deletedAccountToken(email: String): String {
        // Sends one JSON request to the shop's REST URL for "en" and returns the body as text;
        // getInputStream throws on an error status, so a failed step ends the test.
        fun call(method: String, path: String, body: String?, token: String? = null): String {
            val c = URL(shop.restUrl("en") + path).openConnection() as HttpURLConnection
            c.requestMethod = method
            c.setRequestProperty("Content-Type", "application/json")
            token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
            // doOutput is set before writing the body; the DELETE below has no body and skips
            // this.
            if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
            return c.inputStream.use { it.readBytes().decodeToString() }
        }
        call("POST", "V1/customers", """{"customer":{"email":"$email","firstname":"Dana","lastname":"Ali"},"password":"Peltatro123"}""")
        // The token comes back as a JSON string, so trim('"') strips its quotes.
        val token = call("POST", "V1/integration/customer/token", """{"username":"$email","password":"Peltatro123"}""").trim('"')
        // The account is deleted while the token is kept, which makes the token the app starts
        // with belong to an account that no longer exists.
        call("DELETE", "V1/delete-account", null, token)
        return token
    }
}
