/*
 * Drives the launched app under Robolectric and checks the My Account tab for a guest and for a
 * signed-in customer: its language and push switches, sign out, account deletion and the My
 * information screen. Each test seeds the shop and the preferences with AppRun.returning, then
 * calls AppRun.launch and opens the tab with openTab or lets the splash route it. It then acts on
 * Compose nodes and checks what TestShop recorded (requests, push tokens, SMS messages) together
 * with the saved preferences. route reads the navigation back stack, and newPushToken switches the
 * messaging token so that only uploads made after that point can match a check.
 */
package com.peltatro.my_account

import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.core.os.bundleOf
import com.peltatro.app.AppRun
import com.peltatro.app.AppRun.open
import com.peltatro.app.MainActivity
import com.peltatro.app.TestShop
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.interactors.cart.CartInteractor
import com.welnolix.models.cart.CartItemBody
import com.welnolix.models.cart.CartItemPost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.GoogleSignInStandIn
import stubs.ShadowFirebaseMessaging

/** The My Account tab, its language and push switches, sign out and delete account. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class MyAccountJobsTest {

    /**
     * Tests read its request log, push tokens and SMS list only after noting a starting size or
     * taking a fresh token, so entries made before the step under test cannot satisfy a check.
     */
    private val shop = TestShop.shop

    /**
     * The empty rule sets no content of its own and attaches to whatever the launched activity
     * composes, so every test must launch the activity before it queries any node.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** From the launcher to the My Account tab, as a user taps the bottom bar. */
    private fun ActivityScenario<MainActivity>.openTab() {
        compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
        compose.onAllNodesWithText("My account").onFirst().performClick()
    }

    /**
     * Reads the current destination's route and its EXTRA_URL string argument inside onActivity,
     * which runs synchronously on the main thread, so r is set before the return. Both parts are
     * null when the back stack has no entry. For example, after the Privacy policy tap this
     * returns ("WEB_VIEW" to "privacy-policy").
     */
    private fun route(scenario: ActivityScenario<MainActivity>): Pair<String?, String?> {
        var r: Pair<String?, String?> = null to null
        scenario.onActivity { a ->
            AppRun.navController(a).currentBackStackEntry?.let { r = it.destination.route to it.arguments?.getString("EXTRA_URL") }
        }
        return r
    }

    /**
     * Depth-first search that returns the view itself if it is a WebView, otherwise the first
     * WebView found among its children in index order, and null for a leaf of any other type.
     */
    private fun View.webView(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }

    /** A fresh push token, so the calls this test causes can be told from earlier ones. */
    private fun newPushToken() = ShadowFirebaseMessaging.newToken().also { ShadowFirebaseMessaging.registrationToken = it }

    @Test
    fun guestSeesRegisterAndLoginAndTheInfoLinksOpenTheWebView() {
        // English with no customer, so the tab shows the guest content.
        AppRun.returning("en")
        AppRun.launch().use { scenario ->
            scenario.openTab()
            compose.waitUntilAtLeastOneExists(hasText("Get started with Peltatro"), 20_000)
            compose.onNodeWithText("Register").assertExists()
            compose.onNodeWithText("Sign in with Google").assertExists()
            compose.onNodeWithText("Language").assertExists()
            compose.onNodeWithText("Push notifications").assertExists()
            // An empty node list means Sign out and Delete account are not composed at all for a
            // guest.
            assertTrue(compose.onAllNodesWithText("Sign out").fetchSemanticsNodes().isEmpty())
            assertTrue(compose.onAllNodesWithText("Delete account").fetchSemanticsNodes().isEmpty())

            compose.onNodeWithText("Privacy policy").performScrollTo().performClick()
            // runCatching swallows the timeout, so a wrong destination fails at the assertEquals
            // below with the expected and actual route pairs rather than as a bare timeout.
            runCatching { compose.waitUntil(10_000) { route(scenario) == ("WEB_VIEW" to "privacy-policy") } }
            assertEquals("WEB_VIEW" to "privacy-policy", route(scenario))
        }
    }

    @Test
    fun customerSeesTheirHeaderAndItIsReloadedOnReturnFromTheWeb() {
        // Signs this customer in before launch, so the tab shows the customer content.
        AppRun.returning("en", "rami@example.com")
        AppRun.launch().use { scenario ->
            scenario.openTab()
            compose.waitUntilAtLeastOneExists(hasText("Hello, Rami Saleh"), 20_000)
            compose.onNodeWithText("Sign out").performScrollTo().assertExists()
            compose.onNodeWithText("Delete account").assertExists()

            // The customer renames themself on the web account page; back in the app the tab reloads them
            shop.customer("rami@example.com")!!.lastname = "Salem"
            // Two nodes read "My account". This picks the one inside the scrollable list, the link
            // to the web account page, rather than the bottom bar item.
            compose.onNode(hasText("My account") and hasAnyAncestor(hasScrollAction())).performScrollTo().performClick()
            compose.waitUntil(10_000) { route(scenario) == ("WEB_VIEW" to "customer/account") }
            val before = shop.requests.size
            // the page loads (the web view asks for it), then the user goes back
            compose.waitUntil(10_000) { var shown = false; scenario.onActivity { shown = it.window.decorView.webView()?.url != null }; shown }
            scenario.onActivity { a ->
                val web = a.window.decorView.webView()!!
                // Robolectric loads no pages, so the test calls the client's
                // shouldInterceptRequest itself with a main-frame GET for the current URL, the
                // call the page load would make.
                shadowOf(web).webViewClient.shouldInterceptRequest(web, object : WebResourceRequest {
                    override fun getUrl() = Uri.parse(web.url)
                    override fun isForMainFrame() = true
                    override fun isRedirect() = false
                    override fun hasGesture() = false
                    override fun getMethod() = "GET"
                    override fun getRequestHeaders() = emptyMap<String, String>()
                })
            }
            // Lets any work started by the intercepted request settle before the back press.
            compose.waitForIdle()
            scenario.onActivity { it.onBackPressed() }
            // The reload shows as a GET of the customer endpoint made after the return.
            compose.waitUntil(20_000) { shop.requests.drop(before).contains("GET /rest/en/V1/customers/me") }
            compose.waitUntilAtLeastOneExists(hasText("Hello, Rami Salem"), 20_000)
        }
    }

    @Test
    fun changingTheLanguageRelaysTheAppInArabicAndTheShopIsAskedInArabic() {
        AppRun.returning("en")
        AppRun.launch().use { scenario ->
            scenario.openTab()
            compose.waitUntilAtLeastOneExists(hasText("Arabic"), 20_000)
            // The token is taken before the tap, so an upload carrying it can only come from the
            // language change.
            val token = newPushToken()
            val before = shop.requests.size
            compose.onNodeWithText("Arabic").performScrollTo().performClick()

            compose.waitUntil(20_000) { shop.pushTokens.any { it.newTokenId == token } }
            // The upload for this token must name the Arabic store.
            assertEquals("ar", shop.pushTokens.last { it.newTokenId == token }.store)
            assertEquals("ar", AppRun.prefs.getString("EXTRA_LOCALE", null))
            // back on the My Account tab, laid out right to left
            compose.waitUntilAtLeastOneExists(hasText("Get started with Peltatro"), 20_000)
            scenario.onActivity { assertEquals(View.LAYOUT_DIRECTION_RTL, it.window.decorView.layoutDirection) }
            // Keeps only REST requests made after the tap. isNotEmpty is needed because all() is
            // true for an empty list, and any request under "/rest/en/" makes all() false.
            val after = shop.requests.drop(before).filter { it.contains("/rest/") }
            assertTrue(after.isNotEmpty() && after.all { it.contains("/rest/ar/") })
        }
    }

    @Test
    fun pushSwitchOpensTheSystemSettingsAndOnReturnSendsTheNewState() {
        AppRun.returning("en")
        AppRun.launch().use { scenario ->
            scenario.openTab()
            compose.waitUntilAtLeastOneExists(hasText("Push notifications"), 20_000)
            // isToggleable is expected to match just the push switch on this screen; it starts on.
            compose.onNode(isToggleable()).assertIsOn()
            val token = newPushToken()
            // Taking a fresh token first lets the upload sent after the return be told apart from
            // earlier ones.
            compose.onNode(isToggleable()).performScrollTo().performTouchInput { click() }

            // The force-refresh flag being set shows the tap was handled before the started intent
            // is inspected.
            compose.waitUntil(10_000) { AppRun.prefs.getBoolean("EXTRA_FORCE_REFRESH_PUSH_TOKEN", false) }
            scenario.onActivity {
                // nextStartedActivity takes the intent the activity started; it must be the app
                // notification settings for this package.
                val settings = shadowOf(it).nextStartedActivity
                assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.action)
                assertEquals(AppRun.context.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
            }
            // in the system settings the user turns notifications off, then comes back
            scenario.moveToState(Lifecycle.State.CREATED)
            shadowOf(AppRun.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
            scenario.moveToState(Lifecycle.State.RESUMED)

            compose.waitUntil(20_000) { shop.pushTokens.any { it.newTokenId == token } }
            // "0" is the disabled value the shop receives for this token.
            assertEquals("0", shop.pushTokens.last { it.newTokenId == token }.enabled)
            // The default is true, so the check passes only if the flag was stored as false after
            // the upload.
            assertEquals(false, AppRun.prefs.getBoolean("EXTRA_FORCE_REFRESH_PUSH_TOKEN", true))
            // Retried because assertIsOff throws until the switch recomposes with the new state.
            compose.waitUntil(10_000) { runCatching { compose.onNode(isToggleable()).assertIsOff() }.isSuccess }
        }
    }

    @Test
    fun signOutClearsTheCustomerAndSendsThePushTokenAsGuest() {
        AppRun.returning("en", "rami@example.com")
        // the customer's cart holds a mug set, the web views left a cookie, and a guest cart is left from before
        runBlocking { get<CartInteractor>(CartInteractor::class.java).addToCart(CartItemPost(CartItemBody("MUG-SET", 1))) }
        CookieManager.getInstance().setCookie(shop.baseUrl, "PHPSESSID=rami")
        assertEquals("PHPSESSID=rami", CookieManager.getInstance().getCookie(shop.baseUrl))
        val guestQuote = shop.carts.createGuestCart()
        AppRun.prefs.edit().putString("EXTRA_GUEST_QUOTE", guestQuote).commit()
        // Matches the cart item on the bottom bar that is also showing the given count.
        val cartBadge = { count: String -> hasText("Cart") and hasClickAction() and hasText(count) }
        AppRun.launch().use { scenario ->
            scenario.openTab()
            compose.waitUntilAtLeastOneExists(hasText("Sign out"), 20_000)
            compose.waitUntilAtLeastOneExists(cartBadge("1"), 20_000)
            val token = newPushToken()
            val signOuts = GoogleSignInStandIn.signOuts
            compose.onNodeWithText("Sign out").performScrollTo().performClick()

            compose.waitUntilAtLeastOneExists(hasText("Get started with Peltatro"), 20_000)
            compose.waitUntil(20_000) { shop.pushTokens.any { it.newTokenId == token } }
            // A token sent without a customer email is registered as a guest.
            assertNull(shop.pushTokens.last { it.newTokenId == token }.customerEmail)
            // With "" as the default, a removed key and an emptied one both pass.
            assertEquals("", AppRun.prefs.getString("EXTRA_BEARER_TOKEN", ""))
            assertEquals("", AppRun.prefs.getString("EXTRA_CUSTOMER", ""))
            assertTrue(GoogleSignInStandIn.signOuts > signOuts)
            assertNull(CookieManager.getInstance().getCookie(shop.baseUrl))
            assertNotEquals(guestQuote, AppRun.prefs.getString("EXTRA_GUEST_QUOTE", ""))
            // The badge showing 1 must go away, since the customer's cart no longer applies.
            compose.waitUntil(10_000) { compose.onAllNodes(cartBadge("1")).fetchSemanticsNodes().isEmpty() }
        }
    }

    @Test
    fun deleteAccountDeletesItAtTheShopAndSignsOut() {
        AppRun.returning("en", "lina@example.com")
        AppRun.launch().use { scenario ->
            scenario.openTab()
            compose.waitUntilAtLeastOneExists(hasText("Delete account"), 20_000)
            compose.onNodeWithText("Delete account").performScrollTo().performClick()
            // Waits for the confirmation dialog's DELETE button.
            compose.waitUntilAtLeastOneExists(hasText("DELETE"), 10_000)
            compose.onNodeWithText("DELETE").performClick()

            compose.waitUntilAtLeastOneExists(hasText("Your account has been deleted"), 20_000)
            // The customer must be gone from the shop itself, not only signed out locally.
            assertNull(shop.customer("lina@example.com"))
            compose.waitUntilAtLeastOneExists(hasText("Get started with Peltatro"), 20_000)
            assertEquals("", AppRun.prefs.getString("EXTRA_BEARER_TOKEN", ""))
        }
    }

    @Test
    fun myInformationShowsTheCustomerAsksToVerifyAndVerifiesTheTypedPhone() {
        // a returning customer whose phone isn't verified: the splash sends them to My information
        AppRun.returning("en", "karim@example.com")
        // The tab is not opened; the unverified phone makes the splash route straight to My
        // information.
        AppRun.launch().use {
            compose.waitUntilAtLeastOneExists(hasText("Karim"), 20_000)
            compose.onNodeWithText("Aziz").assertExists()
            compose.onNodeWithText("55577004").assertExists()
            // Scrolls the form down to the email field.
            compose.onNode(hasScrollAction()).performScrollToNode(hasText("karim@example.com"))

            compose.onNodeWithText("Save").performClick()
            // Saving with an unverified phone shows this warning instead of leaving the screen.
            compose.waitUntilAtLeastOneExists(hasText("You must verify your number"), 10_000)

            // The phone field is matched by its label together with the set-text action.
            val phone = compose.onNode(hasText("Phone number") and hasSetTextAction())
            phone.performTextClearance()
            phone.performTextInput("55577040")
            compose.onNode(hasScrollAction()).performScrollToNode(hasText("Verify"))
            compose.onNodeWithText("Verify").performClick()
            compose.waitUntilAtLeastOneExists(hasText("Enter the 4 digit code sent to 55577040"), 20_000)
            // The SMS must reach the shop for customer id 1504 and carry the typed number, not the
            // stored one.
            compose.waitUntil(20_000) { shop.smsMessages.any { it.customerId == 1504 } }
            assertEquals("55577040", shop.smsMessages.last { it.customerId == 1504 }.phone)
        }
    }

    @Test
    fun myInformationSaveGoesOnForAVerifiedCustomer() {
        AppRun.returning("en", "rami@example.com")
        AppRun.launch().use { scenario ->
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            // opened with what the app's screens hand it: the token, the customer and their phone
            val token = AppRun.prefs.getString("EXTRA_BEARER_TOKEN", "")!!
            // Fetches the customer through the Koin-provided interactor, giving the same values
            // the app's screens would pass on.
            val info = runBlocking { get<AuthorisationInteractor>(AuthorisationInteractor::class.java).getCustomerInfo(token) }
            // Opens the MyInformation destination directly with the bearer token, customer and
            // phone arguments, skipping the splash.
            scenario.open("MyInformation", bundleOf("EXTRA_BEARER_TOKEN" to token, "EXTRA_CUSTOMER" to info.customer, "EXTRA_PHONE_NUMBER" to info.customer.phoneNumber))
            compose.waitUntilAtLeastOneExists(hasText("Rami") and hasSetTextAction(), 20_000)
            // A verified phone shows no Verify button.
            assertTrue(compose.onAllNodesWithText("Verify").fetchSemanticsNodes().isEmpty())
            compose.onNode(hasScrollAction()).performScrollToNode(hasText("rami@example.com"))

            compose.onNodeWithText("Save").performClick()
            // Saving a verified customer navigates back to BottomNavigation.
            compose.waitUntil(20_000) { route(scenario).first == "BottomNavigation" }
            assertTrue(compose.onAllNodesWithText("You must verify your number").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun myInformationFlagsAnEmptyPhoneAndDoesNotVerifyIt() {
        AppRun.returning("en", "karim@example.com")
        AppRun.launch().use { scenario ->
            compose.waitUntilAtLeastOneExists(hasText("Karim"), 20_000)
            val sent = shop.smsMessages.count { it.customerId == 1504 }
            compose.onNode(hasText("Phone number") and hasSetTextAction()).performTextClearance()
            // Clearing the phone shows the empty-field error at once, with no Save needed.
            compose.waitUntilAtLeastOneExists(hasText("This field is empty"), 10_000)

            compose.onNode(hasScrollAction()).performScrollToNode(hasText("Verify"))
            compose.onNodeWithText("Verify").performClick()
            compose.waitForIdle()
            // The Verify tap with an empty phone neither navigates nor sends an SMS.
            assertEquals("MyInformation", route(scenario).first)
            assertEquals(sent, shop.smsMessages.count { it.customerId == 1504 })
        }
    }
}
