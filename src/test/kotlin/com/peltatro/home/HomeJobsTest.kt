package com.peltatro.home

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ActivityScenario
import android.os.Bundle
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import android.app.Application
import android.content.Intent
import com.peltatro.app.BuildConfig
import org.robolectric.Shadows.shadowOf
import androidx.test.espresso.Espresso
import com.google.firebase.analytics.FirebaseAnalytics
import com.peltatro.app.AppRun
import com.peltatro.app.AppRun.route
import org.junit.Assert.assertTrue
import stubs.ShadowFirebaseAnalytics
import com.peltatro.app.MainActivity
import com.peltatro.app.TestShop
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Home tab, reached from the launcher intent as a returning guest who reads English. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    private val shop = TestShop.shop
    @get:Rule
    val compose = createEmptyComposeRule()

    private val grid get() = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
    /** The Home tab's own navigation controller, where its screens open (NavControllerType.Bottom). */
    private fun tab() = AppRun.tab("HomeNav")
    private fun calls(path: String) = shop.requests.count { it == "GET /rest/en/V1/$path" }

    /** Home as the launcher intent opens it, [block] run on it (the screen printed if it fails). */
    private fun home(block: (ActivityScenario<MainActivity>) -> Unit) = AppRun.launch().use {
        compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
        try {
            block(it)
        } catch (e: Throwable) {
            println(compose.onAllNodes(isRoot())[0].printToString(Int.MAX_VALUE))
            throw e
        }
    }

    @Test
    fun homeShowsTheCmsPageWidgetsAndActiveCategories() {
        AppRun.returning("en")
        val pages = calls("cmsPageJson/2")
        home {
            assertEquals(pages + 1, calls("cmsPageJson/2"))
            // the strip shows the active top categories only
            compose.onNodeWithText("Home & Kitchen").assertExists()
            compose.onNodeWithText("Clearance").assertDoesNotExist()
            // the main deal (product_sku PHN-001) and the category slider "Phones" (category 4, its name as header)
            grid.performScrollToNode(hasText("Deal of the day"))
            grid.performScrollToNode(hasText("Phones"))
            grid.performScrollToNode(hasText("Nova Lite"))
            // the sku slider of the coffee row
            grid.performScrollToNode(hasText("Drip Coffee Maker"))
            grid.performScrollToNode(hasText("Need help? Contact us"))
        }
    }

    /** The CMS banner's and a product tile's pictures come from the shop, through the app's image loader. */
    @Test
    fun homeAsksTheShopForItsPictures() {
        AppRun.returning("en")
        home {
            compose.waitUntil(20_000) { "GET /media/wysiwyg/home/banner-phones-en.png" in shop.requests }
            grid.performScrollToNode(hasText("Drip Coffee Maker"))
            compose.waitUntil(20_000) { shop.requests.any { it.startsWith("GET /media/catalog/product/") && it.endsWith("/c/o/coffee-maker.png") } }
        }
    }

    @Test
    fun browseAllProductsListsTheShopsEnabledProducts() {
        AppRun.returning("en")
        home {
            grid.performScrollToNode(hasText("Browse all products"))
            // products that stand in no CMS widget come from the paged list (GET V1/products, page 1 of 50)
            compose.waitUntil(20_000) { runCatching { grid.performScrollToNode(hasText("Trail Runner Shoes")) }.isSuccess }
            grid.performScrollToNode(hasText("Basic Tee"))
            val products = calls("products")
            // the shop holds 62 visible enabled products: page 1 ends with Pencil 39 (by position), and near it the list asks page 2
            grid.performScrollToNode(hasText("Pencil 39"))
            compose.waitUntil(20_000) { calls("products") == products + 1 }
            compose.waitUntil(20_000) { runCatching { grid.performScrollToNode(hasText("Pencil 51")) }.isSuccess }
            // the last page asks no further one; Nova Classic is disabled
            assertEquals(products + 1, calls("products"))
            compose.onNodeWithText("Nova Classic").assertDoesNotExist()
        }
    }

    @Test
    fun tapsOpenTheCategoryAndTheProduct() {
        AppRun.returning("en")
        home {
            // a category of the strip opens CategoriesScreen with its id and title
            compose.onNodeWithText("Fashion").performClick()
            compose.waitUntil(20_000) { tab().currentDestination?.route == "CategoriesScreen" }
            assertEquals(6, tab().currentBackStackEntry!!.arguments!!.getInt("EXTRA_ID"))
            assertEquals("Fashion", tab().currentBackStackEntry!!.arguments!!.getString("EXTRA_TITLE"))
            // once it shows, the system back returns to the Home tab's start screen
            compose.waitUntilAtLeastOneExists(hasText("T-Shirts"), 20_000)
            Espresso.pressBack()
            compose.waitUntil(20_000) { tab().currentDestination?.route == "HomeScreen" }
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            // a product of the "Phones" slider opens SingleDeal with its sku and title, and logs select_item
            grid.performScrollToNode(hasText("Nova Lite"))
            compose.onAllNodes(hasText("Nova Lite")).onFirst().performClick()
            compose.waitUntil(20_000) { tab().currentDestination?.route == "SingleDeal" }
            assertEquals("PHN-002", tab().currentBackStackEntry!!.arguments!!.getString("EXTRA_SKU"))
            assertEquals("Nova Lite", tab().currentBackStackEntry!!.arguments!!.getString("EXTRA_TITLE"))
            compose.waitUntil(20_000) { calls("products/PHN-002") > 0 }
            compose.waitUntil(20_000) { ShadowFirebaseAnalytics.events.any { it.name == FirebaseAnalytics.Event.SELECT_ITEM } }
            val selected = ShadowFirebaseAnalytics.events.single { it.name == FirebaseAnalytics.Event.SELECT_ITEM }.params!!
            assertEquals("4", selected.getString(FirebaseAnalytics.Param.ITEM_LIST_ID))
            assertEquals("Phones", selected.getString(FirebaseAnalytics.Param.ITEM_LIST_NAME))
            @Suppress("DEPRECATION")
            val item = selected.getParcelableArrayList<Bundle>(FirebaseAnalytics.Param.ITEMS)!!.single()
            assertEquals("2", item.getString(FirebaseAnalytics.Param.ITEM_ID))
            assertEquals("Nova Lite", item.getString(FirebaseAnalytics.Param.ITEM_NAME))
            // the Home tab tapped again goes back to its start screen
            compose.onNodeWithText("Home").performClick()
            compose.waitUntil(20_000) { tab().currentDestination?.route == "HomeScreen" }
        }
    }

    /** The shop's CMS page links by category (the Shoes tile), by page (the third banner) and by product (the second). */
    @Test
    fun bannerAndTileLinksOpenByTheirType() {
        AppRun.returning("en")
        home {
            grid.performScrollToNode(hasText("Phones"))
            // the tiles row stands below the "Phones" slider: its first tile links to category 7
            val tiles = hasClickAction() and hasParent(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)) and hasText("", substring = true).not()
            grid.performScrollToNode(tiles)
            compose.onAllNodes(tiles).onFirst().performClick()
            compose.waitUntil(20_000) { tab().currentDestination?.route == "CategoriesScreen" }
            assertEquals(7, tab().currentBackStackEntry!!.arguments!!.getInt("EXTRA_ID"))
            compose.waitUntilAtLeastOneExists(hasText("Trail Runner Shoes"), 20_000)
            Espresso.pressBack()
            compose.waitUntil(20_000) { tab().currentDestination?.route == "HomeScreen" }
            grid.performScrollToIndex(0)
            val banner = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.PageRight))
            fun tapSlide() = compose.onAllNodes(hasClickAction() and hasAnyAncestor(SemanticsMatcher.keyIsDefined(SemanticsActions.PageRight)))
                .fetchSemanticsNodes().single { it.boundsInRoot.left >= 0f && it.boundsInRoot.right > 0f }
                .let { n -> compose.onNode(SemanticsMatcher("slide") { it.id == n.id }) }.performClick()
            // the banner's third slide links to the page "/": the web shop in the browser, in the user's language
            repeat(2) { banner.performTouchInput { swipeLeft() }; compose.waitForIdle() }
            tapSlide()
            compose.waitUntil(20_000) { shadowOf(AppRun.context as Application).peekNextStartedActivity() != null }
            val page = shadowOf(AppRun.context as Application).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to "${BuildConfig.SHOP_URL}en/", page.action to page.dataString)
            // the second slide links to the product PHN-001
            banner.performTouchInput { swipeRight() }
            compose.waitForIdle()
            tapSlide()
            compose.waitUntil(20_000) { tab().currentDestination?.route == "SingleDeal" }
            assertEquals("PHN-001", tab().currentBackStackEntry!!.arguments!!.getString("EXTRA_SKU"))
        }
    }

    /** A Home widget's need help, a sold-out tile's notify me and a configurable tile's buy hand on to their sheets. */
    @Test
    fun widgetsHandOnToTheirSheets() {
        AppRun.returning("en")
        home { app ->
            fun sheet() = app.route()
            fun sheetArgs() = compose.runOnIdle { var b: Bundle? = null; app.onActivity { b = AppRun.navController(it).currentBackStackEntry!!.arguments }; b!! }
            fun close() {
                Espresso.pressBack()
                compose.waitUntil(20_000) { sheet() == "BottomNavigation" }
            }
            grid.performScrollToNode(hasText("Need help? Contact us"))
            compose.onNodeWithText("Need help? Contact us").performClick()
            compose.waitUntil(20_000) { sheet() == "NEED_HELP_BOTTOM_SHEET" }
            compose.waitUntilAtLeastOneExists(hasText("Customer support works every day from 9 AM to 9 PM"), 20_000)
            close()

            // a guest's notify me on the sold-out tile asks for an email in its sheet
            val soldOut = hasText("Quiet Pro Headphones", substring = true) and hasClickAction()
            grid.performScrollToNode(soldOut)
            compose.onAllNodes(hasClickAction() and hasParent(soldOut))[0].performClick()
            compose.waitUntil(20_000) { sheet() == "NOTIFY_ME_BOTTOM_SHEET" }
            assertEquals("HP-001", sheetArgs().getString("EXTRA_SKU"))
            compose.waitUntilAtLeastOneExists(hasText("Email address"), 20_000)
            close()

            // a configurable tile's buy button opens the options sheet for its product
            val configurable = hasText("Trail Runner Shoes", substring = true) and hasClickAction()
            grid.performScrollToNode(configurable)
            compose.onAllNodes(hasClickAction() and hasParent(configurable))[0].performClick()
            compose.waitUntil(20_000) { sheet() == "CONFIGURABLE_PRODUCT_BOTTOM_SHEET" }
            compose.waitUntilAtLeastOneExists(hasText("Color *"), 20_000)
            assertTrue(shop.requests.contains("GET /rest/en/V1/peltatro/products/SHOE-RUN/options"))
        }
    }

    @Test
    fun pullAndASecondTapOnHomeRefresh() {
        AppRun.returning("en")
        home {
            val pages = calls("cmsPageJson/2")
            grid.performTouchInput { swipeDown() }
            compose.waitUntil(20_000) { calls("cmsPageJson/2") == pages + 1 }
            // scrolled down, a tap on the Home tab brings the list back to its top
            grid.performScrollToNode(hasText("Need help? Contact us"))
            compose.onNodeWithText("Electronics").assertDoesNotExist()
            compose.onNodeWithText("Home").performClick()
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            // at the top, it refreshes
            val now = calls("cmsPageJson/2")
            compose.onNodeWithText("Home").performClick()
            compose.waitUntil(20_000) { calls("cmsPageJson/2") == now + 1 }
        }
    }

    @Test
    fun theSearchBarOpensSearchScreen() {
        AppRun.returning("en")
        home {
            compose.onNodeWithText("Search").performClick()
            compose.waitUntil(20_000) { tab().currentDestination?.route == "SearchScreen" }
        }
    }
}
