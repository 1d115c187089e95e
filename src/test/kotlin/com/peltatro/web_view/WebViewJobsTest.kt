/*
 * Runs the app under Robolectric against the shared TestShop and checks how its web view handles
 * checkout and web-shop mode. Each test sets up the user through AppRun, may seed the server cart
 * through the Koin-provided CartInteractor or write preferences directly, then launches
 * MainActivity and waits on Compose nodes and navigation routes. awaitWebView finds the WebView by
 * walking the activity's view tree and reads what it loaded through Robolectric's shadow.
 * pageOpens feeds the web view client the calls a page load would make, so a test can check how
 * the app reacts to a URL. The shop is shared between tests, so a test that changes its settings
 * puts them back in a finally block.
 */
package com.peltatro.web_view

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import com.peltatro.app.AppRun
import com.peltatro.app.AppRun.route
import com.peltatro.app.AppRun.open
import com.peltatro.app.MainActivity
import com.peltatro.app.TestShop
import com.welnolix.arthas.channels.BaseChannel
import com.welnolix.feature.common.managers.CartManager
import com.welnolix.arthas.view_model.RefreshScreen
import com.welnolix.interactors.cart.CartInteractor
import com.welnolix.models.cart.CartItemBody
import com.welnolix.models.cart.CartItemPost
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException

/** Checkout in the web view, and the whole shop in a web view (web-shop mode). */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class WebViewJobsTest {

    private val shop = TestShop.shop

    /**
     * An empty rule, because AppRun.launch starts the activity; the rule only gives access to the
     * Compose tree and its wait helpers.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Looked up from Koin on each access rather than stored, so it resolves against whatever
     * container is active when the test body runs.
     */
    private val cart get() = get<CartInteractor>(CartInteractor::class.java)

    @Test
    fun checkoutOpensInTheWebViewSignedInWithoutTheSitesHeaderAndFooter() {
        // The bearer token this leaves in prefs is what the Authorization header is compared
        // against further down.
        AppRun.returning("en", "nadia.cart@example.com")
        runBlocking {
            try {
                // Empties the server cart first, so the mug added next is its only item whatever
                // earlier tests left; items are deleted one by one by itemId across all groups.
                cart.getCartItems().cartItems.flatMap { it.groupItems }.forEach { cart.deleteCartItem(it.itemId) }
            } catch (e: HttpException) {
                // no cart yet
            }
            // Adds one MUG-SET before launch, so the cart screen already has it when it loads.
            cart.addToCart(CartItemPost(CartItemBody("MUG-SET", 1)))
        }
        // use closes the scenario at the end of the block, even when an assertion fails.
        AppRun.launch().use { scenario ->
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            // Text plus a click action picks the clickable Cart tab rather than some other node
            // that only shows the word.
            compose.onNode(hasText("Cart") and hasClickAction()).performClick()
            // Waiting for the item's name makes sure the cart has loaded before Checkout is
            // tapped.
            compose.waitUntilAtLeastOneExists(hasText("Ceramic Mug Set"), 20_000)
            compose.onNodeWithText("Checkout").performClick()

            // the shop's checkout page, as the signed-in customer, without the site's header and footer
            val webView = awaitWebView(scenario)
            // The shadow records the URL of the last loadUrl call; the expected value is the base
            // URL plus "en/checkout".
            assertEquals("${shop.baseUrl}en/checkout", shadowOf(webView).lastLoadedUrl)
            // The extra headers passed with that loadUrl call must carry "Bearer " followed by the
            // token stored in prefs.
            assertEquals("Bearer " + AppRun.prefs.getString("EXTRA_BEARER_TOKEN", ""), shadowOf(webView).lastAdditionalHttpHeaders["Authorization"])
            val cookies = CookieManager.getInstance().getCookie(shop.baseUrl)
            // The whole cookie string is the assertion message, so a failure shows what was
            // actually set.
            assertTrue(cookies, cookies.contains("x-hide-header=true") && cookies.contains("x-hide-footer=true"))
        }
    }

    /**
     * Two web-view visits happen in one launch, first the shop's cart page and then its root, and
     * each must send the app back to the BottomNavigation route; the local quantity is checked
     * only after the second.
     */
    @Test
    fun theShopsRootEndsTheCheckoutWithAClearedCartAndTheCartPageHandsBack() {
        AppRun.returning("en", "nadia.cart@example.com")
        // The cart is not emptied first, unlike the test above, so the assertions only look at
        // MUG-SET.
        runBlocking { cart.addToCart(CartItemPost(CartItemBody("MUG-SET", 1))) }
        // The app's local cart state, which is separate from the server cart that CartInteractor
        // reads.
        val cartManager = get<CartManager>(CartManager::class.java)
        AppRun.launch().use { scenario ->
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            // the app's local cart knows the mug, as after an add to cart
            runBlocking { cartManager.syncCartData(cart.getCartItems()) }
            // A precondition for the final check: without a positive quantity here, the zero at
            // the end would prove nothing.
            assertTrue(cartManager.getItemQty("MUG-SET") > 0)
            // the cart page of the shop hands back to the app's cart
            scenario.open("WEB_VIEW", bundleOf("EXTRA_URL" to "checkout", "EXTRA_TITLE" to "Checkout"))
            // Waiting for that exact URL makes pageOpens act on this visit's web view and not an
            // earlier one.
            pageOpens(awaitWebView(scenario, "${shop.baseUrl}en/checkout"), "${shop.baseUrl}en/checkout/cart/")
            compose.waitUntil(20_000) { scenario.route() == "BottomNavigation" }

            // the shop's root ends the checkout: the local cart is cleared and the tabs return
            scenario.open("WEB_VIEW", bundleOf("EXTRA_URL" to "checkout", "EXTRA_TITLE" to "Checkout"))
            // The first visit left the web view, so it is opened again, this time to navigate to
            // the shop's root.
            pageOpens(awaitWebView(scenario, "${shop.baseUrl}en/checkout"), "${shop.baseUrl}en/")
            compose.waitUntil(20_000) { scenario.route() == "BottomNavigation" }
            // Zero, not just fewer: the SKU's local quantity must be gone entirely.
            assertEquals(0, cartManager.getItemQty("MUG-SET"))
            compose.onNode(hasText("Cart") and hasClickAction()).assertExists()
        }
    }

    @Test
    fun webShopModeShowsTheWholeShopAndKeepsItsCookies() {
        // No email here, unlike the two tests above.
        AppRun.returning("en")
        // the cookies of an earlier visit in web-shop mode
        AppRun.prefs.edit().putString("EXTRA_APP_MODE", "MODE_WEB_VIEW").putString("EXTRA_COOKIES", "visitor=v13").commit()
        try {
            // Switched on inside try and off again in finally, because the shop is shared with
            // other tests.
            shop.settings.addProperty("show_web_view_in_mobile_apps", true)
            AppRun.launch().use { scenario ->
                val webView = awaitWebView(scenario)
                compose.waitUntil(20_000) { scenario.route() == "BLANK_WEB_VIEW" }
                // In this mode the loaded URL is the base URL plus "checkout", with no "en/"
                // segment.
                assertEquals("${shop.baseUrl}checkout", shadowOf(webView).lastLoadedUrl)
                // The !! fails the test outright when no x-user-agent header was passed at all.
                assertTrue(shadowOf(webView).lastAdditionalHttpHeaders["x-user-agent"]!!.contains("Mobile"))
                // The cookie stored under EXTRA_COOKIES before launch must have been put back into
                // CookieManager for the shop's URL.
                assertTrue(CookieManager.getInstance().getCookie(shop.baseUrl).contains("visitor=v13"))

                // a page the shop sets a cookie on is saved for the next start
                CookieManager.getInstance().setCookie(shop.baseUrl, "basket=b13")
                // Robolectric's shadow WebView does not fetch pages, so the callback a finished
                // load would bring is called by hand on the activity's thread; the app is expected
                // to copy the current cookies into prefs.
                scenario.onActivity { webView.webViewClient.onPageFinished(webView, "${shop.baseUrl}checkout") }
                assertTrue(AppRun.prefs.getString("EXTRA_COOKIES", "")!!.contains("basket=b13"))
            }
        } finally {
            shop.settings.addProperty("show_web_view_in_mobile_apps", false)
        }
    }

    /** The page navigates to [url]: the web view loads it and its client hears of it as a WebView tells it. */
    private fun pageOpens(webView: WebView, url: String) {
        // Runs on the UI thread, where WebView calls belong. loadUrl comes first, so the shadow
        // records the URL; then the client sees the main-frame request and then the finished page,
        // the order a real load delivers them in.
        compose.runOnUiThread {
            webView.loadUrl(url)
            webView.webViewClient.shouldInterceptRequest(webView, request(url))
            webView.webViewClient.onPageFinished(webView, url)
        }
    }

    /**
     * A main-frame, user-initiated GET that is not a redirect and has no headers; only the URL
     * varies.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    /** Effects the app sends on its main channel and events on its event channel, from now on. */
    private fun mainChannelEffects(): MutableList<Any> {
        val seen = java.util.Collections.synchronizedList(mutableListOf<Any>())
        val channel = get<BaseChannel>(BaseChannel::class.java)
        GlobalScope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { channel.mainChannel.collect { seen += it } }
        GlobalScope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { channel.eventChannel.collect { seen += it } }
        return seen
    }

    /**
     * Polls for up to 20 s and searches the view tree again on each pass, since navigation can
     * replace the WebView. A view counts only once it has loaded some URL, and the given url when
     * one is passed; with url null, any loaded URL is enough.
     */
    private fun awaitWebView(scenario: ActivityScenario<MainActivity>, url: String? = null): WebView {
        var found: WebView? = null
        compose.waitUntil(20_000) {
            found = findWebView(activity(scenario).window.decorView)
            found != null && shadowOf(found).lastLoadedUrl != null && (url == null || shadowOf(found).lastLoadedUrl == url)
        }
        // waitUntil throws on timeout, so found is set once the condition has passed.
        return found!!
    }

    /**
     * A depth-first search in child order. The WebView case comes first because WebView is itself
     * a ViewGroup: checked the other way round, the search would descend into it and miss it.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    private fun activity(scenario: ActivityScenario<MainActivity>): MainActivity {
        var a: MainActivity? = null
        // onActivity runs the block on the main thread and returns after it, so a is set before
        // the return.
        scenario.onActivity { a = it }
        return a!!
    }
}
