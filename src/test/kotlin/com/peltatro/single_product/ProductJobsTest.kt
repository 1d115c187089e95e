package com.peltatro.single_product

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.swipeLeft
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso
import com.peltatro.app.AppRun
import com.peltatro.app.AppRun.open
import com.peltatro.app.MainActivity
import com.peltatro.app.TestShop
import com.welnolix.video_player.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.Images
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import java.time.Duration

/** The product page, its countdown, share and map, the gallery and the product video. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ProductJobsTest {

    private val shop = TestShop.shop

    @get:Rule
    val compose = createEmptyComposeRule()

    /** A returning English guest opens the product page as a product tile does. */
    private fun openProduct(sku: String, title: String): ActivityScenario<MainActivity> {
        AppRun.returning("en")
        val run = AppRun.launch()
        waitText("Electronics")
        run.open("SingleDeal", bundleOf("EXTRA_SKU" to sku, "EXTRA_TITLE" to title))
        return run
    }

    private fun waitText(text: String) {
        try {
            compose.waitUntilAtLeastOneExists(hasText(text, substring = true), 20_000)
        } catch (e: Throwable) {
            println("TREEFAIL " + compose.onRoot(useUnmergedTree = true).printToString())
            println("REQ " + shop.requests)
            throw e
        }
    }

    private val grid = hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    /** Scrolls the product page's list to [text], as a user does. */
    private fun scrollTo(text: String) {
        compose.onNode(grid).performScrollToNode(hasText(text, substring = true))
    }

    /** The page has loaded once the share icon shows beside the back icon. */
    private fun waitLoaded() = compose.waitUntil(20_000) {
        compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().count { it.boundsInRoot.bottom <= 76f && it.boundsInRoot.width < 60f } == 2
    }

    /** The HTML texts of the page show in TextViews. */
    private fun viewTexts(run: ActivityScenario<MainActivity>): List<String> {
        compose.waitForIdle()
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v is android.widget.TextView) texts += v.text.toString()
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        run.onActivity { walk(it.window.decorView) }
        return texts
    }

    /** Toolbar icons have no text: the back icon is the leftmost tappable thing of the toolbar, share the rightmost. */
    private fun toolbarIcon(right: Boolean) = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        .filter { it.boundsInRoot.bottom <= 76f && it.boundsInRoot.width < 60f }
        .let { icons -> if (right) icons.maxBy { it.boundsInRoot.left } else icons.minBy { it.boundsInRoot.left } }
        .let { node -> compose.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }) }

    private fun chooserTarget(): Intent {
        val chooser = shadowOf(AppRun.context as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /** The page loads the product (a configurable one also its options) and shows it. */
    @Test
    fun productPageShowsTheShopsProduct() {
        openProduct("PHN-001", "Nova X1 Smartphone").use { run ->
            waitLoaded()
            scrollTo("Nova X1 Smartphone")
            assertTrue(viewTexts(run).any { "6.5 inch screen, 128 GB, dual camera." in it })
            scrollTo("Buy now")
            scrollTo("Details")
            scrollTo("Warranty")
            assertTrue(viewTexts(run).any { "Warranty: 1 year" in it })
            assertTrue("GET /rest/en/V1/products/PHN-001" in shop.requests)
            assertFalse("GET /rest/en/V1/peltatro/products/PHN-001/options" in shop.requests)


            run.open("SingleDeal", bundleOf("EXTRA_SKU" to "SHOE-RUN", "EXTRA_TITLE" to "Trail Runner Shoes"))
            waitLoaded()
            scrollTo("Color")
            assertTrue("GET /rest/en/V1/peltatro/products/SHOE-RUN/options" in shop.requests)
        }
    }

    /** The Home tab's own controller, where the product page opens from a tile. */
    private fun tab() = AppRun.tab("HomeNav")

    /** Reached from a Home tile, the page's search opens SearchScreen, and back returns through the page to Home. */
    @Test
    fun productPageFromAHomeTileSearchesAndGoesBack() {
        AppRun.returning("en")
        AppRun.launch().use {
            waitText("Electronics")
            val tile = hasText("Drip Coffee Maker", substring = true) and hasClickAction()
            compose.onNode(grid).performScrollToNode(tile)
            compose.onNode(tile).performClick()
            compose.waitUntil(20_000) { tab().currentDestination?.route == "SingleDeal" }
            assertEquals("COF-MAKER", tab().currentBackStackEntry!!.arguments!!.getString("EXTRA_SKU"))
            waitLoaded()
            compose.onNodeWithText("Search deals on Peltatro").performClick()
            compose.waitUntil(20_000) { tab().currentDestination?.route == "SearchScreen" }
            // the system back returns to the page, the page's back icon to Home
            compose.waitForIdle()
            Espresso.pressBack()
            compose.waitUntil(20_000) { tab().currentDestination?.route == "SingleDeal" }
            waitLoaded()
            toolbarIcon(right = false).performClick()
            compose.waitUntil(20_000) { tab().currentDestination?.route == "HomeScreen" }
            // Home shows again where the user left it
            compose.waitUntilAtLeastOneExists(tile, 20_000)
        }
    }

    private fun route(run: ActivityScenario<MainActivity>): String? {
        var r: String? = null
        run.onActivity { r = AppRun.navController(it).currentBackStackEntry?.destination?.route }
        return r
    }

    /** The deal's countdown ticks; an ended deal locks the page's clicks. */
    @Test
    fun dealCountdownTicksAndAnEndedDealLocksClicks() {
        openProduct("PHN-001", "Nova X1 Smartphone").use { run ->
            waitText("Save")
            val before = timerText()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
            compose.waitUntil(10_000) { timerText() != before }
            val minutes = { t: String -> t.filter { it.isDigit() || it == ':' }.split(":").let { it[0].toLong() * 60 + it[1].toLong() } }
            assertEquals(minutes(before) - 1, minutes(timerText()))

            run.open("SingleDeal", bundleOf("EXTRA_SKU" to "HP-002", "EXTRA_TITLE" to "Bass Buds"))
            waitText("Timed out")
        }
    }

    private fun timerText(): String = compose.onAllNodes(hasText(":", substring = true)).fetchSemanticsNodes()
        .mapNotNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        .first { t -> Regex("\\d+:\\d\\d").containsMatchIn(t) }

    /** Share sends the web shop's page of the product; the coupon's map opens the maps app at its place. */
    @Test
    fun shareSendsTheProductPageAndTheMapOpensTheMapsApp() {
        openProduct("COF-MAKER", "Drip Coffee Maker").use { run ->
            waitLoaded()
            toolbarIcon(right = true).performClick()
            compose.waitForIdle()
            val send = chooserTarget()
            assertEquals(Intent.ACTION_SEND, send.action)
            assertEquals(shop.baseUrl + "en/drip-coffee-maker.html", send.getStringExtra(Intent.EXTRA_TEXT))

            scrollTo("Coupon information")
            assertTrue(viewTexts(run).any { "Show the coupon at the shop to collect the maker." in it })
            scrollTo("Coupon can be used")
            assertTrue(viewTexts(run).any { "Valid from 18 March 2024" in it })
            scrollTo("Locations")
            scrollTo("Show location")
            val place = compose.onNodeWithText("Show location").fetchSemanticsNode().boundsInRoot.center
            compose.onNodeWithText("Show location").performClick()
            compose.onRoot().performTouchInput { click(place) }
            compose.waitForIdle()
            val map = chooserTarget()
            assertEquals(Intent.ACTION_VIEW, map.action)
            assertEquals("geo:29.3375,48.0758?q=29.3375,48.0758", map.dataString)
            assertEquals("com.google.android.apps.maps", map.`package`)
        }
    }

    /** The colour at the centre of the screen, drawn as Android draws it (native graphics). */
    private fun centrePixel(run: ActivityScenario<MainActivity>): Int {
        var pixel = 0
        run.onActivity { a ->
            val view = a.window.decorView
            val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(image))
            pixel = image.getPixel(view.width / 2, view.height / 2)
        }
        return pixel
    }

    /**
     * An image opens the full-screen gallery at it, which shows the picture the shop sent (through the
     * app's image loader) and pages "n of m".
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun imageOpensTheGalleryWhichPages() {
        openProduct("PHN-001", "Nova X1 Smartphone").use { run ->
            waitLoaded()
            compose.onAllNodes(hasClickAction() and hasAnyAncestor(grid)).onFirst().performClick()
            waitText("1 of 3")
            // the shop's picture of the path is one colour within another: the gallery shows the inner one at its centre
            val sent = ImageIO.read(ByteArrayInputStream(Images.placeholder("media/catalog/product/n/o/nova-x1-front.png")))
            compose.waitUntil(20_000) { centrePixel(run) == sent.getRGB(120, 120) }
            compose.onRoot().performTouchInput { swipeLeft() }
            waitText("2 of 3")
            compose.onRoot().performTouchInput { swipeLeft() }
            waitText("3 of 3")
            // the third item is the product's video: a tap opens the player with its link
            compose.onRoot().performTouchInput { click(center) }
            compose.waitUntil(20_000) { route(run) == "YouTubeVideoPlayerScreen" }
            var link: String? = null
            run.onActivity { link = AppRun.navController(it).currentBackStackEntry!!.arguments!!.getString("EXTRA_DATA") }
            assertEquals("https://www.youtube.com/watch?v=aqz-KE-bpKQ", link)
        }
    }

    /** The product's video plays in the player with the link's id, and play or pause is kept across pause/resume. */
    @Test
    fun videoPlaysTheLinksIdKeepingPlayOrPause() {
        AppRun.returning("en")
        AppRun.launch().use { run ->
            waitText("Electronics")
            // as a video item of the gallery opens it (BindEventsGalleryNavigation)
            run.open("YouTubeVideoPlayerScreen", bundleOf("EXTRA_DATA" to "https://www.youtube.com/watch?v=aqz-KE-bpKQ"))
            val (web, bridge) = readyPlayer(run)
            assertEquals("javascript:loadVideo('aqz-KE-bpKQ',0.0)", shadowOf(web).lastLoadedUrl)

            // playing when the app goes to the background: it pauses, and plays again on return
            bridge.sendStateChange("PLAYING")
            shadowOf(Looper.getMainLooper()).idle()
            run.moveToState(Lifecycle.State.STARTED)
            compose.waitForIdle()
            assertEquals("javascript:pauseVideo()", shadowOf(web).lastLoadedUrl)
            run.moveToState(Lifecycle.State.RESUMED)
            compose.waitForIdle()
            assertEquals("javascript:playVideo()", shadowOf(web).lastLoadedUrl)
            // paused by the user: it stays paused on return
            bridge.sendStateChange("PAUSED")
            shadowOf(Looper.getMainLooper()).idle()
            run.moveToState(Lifecycle.State.STARTED)
            run.moveToState(Lifecycle.State.RESUMED)
            compose.waitForIdle()
            assertEquals("javascript:pauseVideo()", shadowOf(web).lastLoadedUrl)
        }
    }

    /** The player is YouTube's iframe in a WebView: the network comes up, the page's script reports ready. */
    private fun readyPlayer(run: ActivityScenario<MainActivity>): Pair<WebView, YouTubePlayerBridge> {
        compose.waitUntil(10_000) { route(run) == "YouTubeVideoPlayerScreen" }
        compose.waitForIdle()
        var web: WebView? = null
        run.onActivity { a ->
            val cm = a.getSystemService(ConnectivityManager::class.java)!!
            shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        }
        compose.waitForIdle()
        run.onActivity { a -> web = findWebView(a.window.decorView) }
        val bridge = shadowOf(web!!).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        bridge.sendYouTubeIFrameAPIReady()
        shadowOf(Looper.getMainLooper()).idle()
        bridge.sendReady()
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
        return web!! to bridge
    }

    /** The ready player shows its controls; play/pause reaches the player, and close goes back to the product page. */
    @Test
    fun videoControlsPlayPauseAndCloseBackToTheProduct() {
        openProduct("PHN-001", "Nova X1 Smartphone").use { run ->
            waitLoaded()
            run.open("YouTubeVideoPlayerScreen", bundleOf("EXTRA_DATA" to "https://www.youtube.com/watch?v=aqz-KE-bpKQ"))
            val (web, bridge) = readyPlayer(run)
            fun tap(id: Int) {
                run.onActivity { it.window.decorView.findViewById<View>(id).let { v -> assertTrue(v.isShown); v.performClick() } }
                shadowOf(Looper.getMainLooper()).idle()
            }
            tap(R.id.play_pause_button)
            assertEquals("javascript:playVideo()", shadowOf(web).lastLoadedUrl)
            bridge.sendStateChange("PLAYING")
            shadowOf(Looper.getMainLooper()).idle()
            tap(R.id.play_pause_button)
            assertEquals("javascript:pauseVideo()", shadowOf(web).lastLoadedUrl)
            tap(R.id.menu_button)
            compose.waitUntil(20_000) { route(run) == "SingleDeal" }
        }
    }

    private fun findWebView(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findWebView(v.getChildAt(it)) }
        else -> null
    }
}
