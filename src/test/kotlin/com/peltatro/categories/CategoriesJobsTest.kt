/*
 * Drives the Categories tab from the launcher intent: the top category list, category pages with
 * and without child tabs, paging, refresh, sorting, tile widths, analytics events, links and an
 * unknown id. The tab's own NavController, reached through AppRun.tab, gives the current route and
 * arguments, which are read with runOnIdle. Tile positions come from node bounds. Paging is
 * checked against the shop's request log, counted from a baseline taken within the test. The
 * Config qualifier sets each test's screen to 360 by 1000 dp.
 */
package com.peltatro.categories

import android.os.Bundle
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.core.os.bundleOf
import com.peltatro.app.AppRun
import com.peltatro.app.TestShop
import com.google.firebase.analytics.FirebaseAnalytics
import com.welnolix.arthas.extensions.navigateTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.ShadowFirebaseAnalytics

/** The Categories tab, reached from the launcher intent and the bottom bar. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class CategoriesJobsTest {
    private val shop = TestShop.shop

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The Categories tab's own navigation controller. */
    private fun tab() = AppRun.tab("CategoryListNav")

    /**
     * runOnIdle reads the controller on the main thread once Compose is idle, so the route isn't
     * read in the middle of a navigation.
     */
    private fun route() = compose.runOnIdle { tab().currentDestination?.route }

    private fun openCategoriesTab() {
        compose.waitUntilAtLeastOneExists(hasText("Categories"), 20_000)
        compose.onNodeWithText("Categories").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Shop by category"), 20_000)
        // Home & Kitchen must show as well, a sign that the category list has arrived from the
        // shop, before tests tap a tile.
        compose.waitUntilAtLeastOneExists(hasText("Home & Kitchen"), 20_000)
    }

    private fun openPhones() {
        openCategoriesTab()
        compose.onNodeWithText("Electronics").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Phones"), 20_000)
        // Phones is tapped once Electronics' page shows it, and Nova Lite showing marks the Phones
        // grid as loaded.
        compose.onNodeWithText("Phones").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Nova Lite"), 20_000)
    }

    /** The product names of the view_item_list events logged for category [id]. */
    private fun listed(id: String) = ShadowFirebaseAnalytics.events
        .filter { e -> e.name == FirebaseAnalytics.Event.VIEW_ITEM_LIST && e.params?.getString(FirebaseAnalytics.Param.ITEM_LIST_ID) == id }
        .map { e -> e.params!!.getParcelableArrayList<Bundle>(FirebaseAnalytics.Param.ITEMS)!!.map { it.getString(FirebaseAnalytics.Param.ITEM_NAME) } }

    /**
     * Top edge of the node's bounds in root coordinates: equal tops mean the same row, and a
     * smaller top means higher up.
     */
    private fun SemanticsNodeInteraction.top() = fetchSemanticsNode().boundsInRoot.top

    @Test
    fun tabListsTheActiveTopCategoriesAndATileOpensOne() {
        AppRun.returning("en")
        AppRun.launch().use {
            openCategoriesTab()
            compose.onNodeWithText("Electronics").assertExists()
            compose.onNodeWithText("Fashion").assertExists()
            // Clearance is inactive at the shop
            compose.onNodeWithText("Clearance").assertDoesNotExist()

            compose.onNodeWithText("Fashion").performClick()
            compose.waitUntilAtLeastOneExists(hasText("T-Shirts"), 20_000)
            assertEquals("CategoriesScreen", route())
            // A top category with children opens on its All tab.
            compose.onNode(hasText("All") and isSelected()).assertExists()
            compose.onNodeWithText("Shoes").assertExists()
        }
    }

    @Test
    fun aTopCategoryWithoutChildrenShowsOnePageWithoutTabs() {
        AppRun.returning("en")
        AppRun.launch().use {
            openCategoriesTab()
            compose.onNodeWithText("Stationery").performClick()
            compose.waitUntilAtLeastOneExists(hasText("Fountain Pen"), 20_000)
            assertEquals("CategoriesScreen", route())
            compose.onNodeWithText("52 products").assertExists()
            // A category without children has no tab row, so there is no All tab.
            compose.onNodeWithText("All").assertDoesNotExist()
        }
    }

    @Test
    fun aCategorysGridAsksTheNextPageNearItsEnd() {
        AppRun.returning("en")
        AppRun.launch().use {
            openCategoriesTab()
            compose.onNodeWithText("Stationery").performClick()
            compose.waitUntilAtLeastOneExists(hasText("Fountain Pen"), 20_000)
            // Only exact GET lines on the products path are counted; the count is a baseline
            // because earlier requests in the run stay in the log.
            val asked = shop.requests.count { r -> r == "GET /rest/en/V1/products" }
            // page 1 holds Fountain Pen and Pencil 01 to 49 (by position); near its end the grid asks page 2
            val id = compose.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("Fountain Pen"))).fetchSemanticsNode().id
            val grid = compose.onNode(SemanticsMatcher("the category's grid") { it.id == id })
            // Pencil 49 lies near the end of page 1, which is where the grid asks for the next
            // page.
            grid.performScrollToNode(hasText("Pencil 49"))
            compose.waitUntil(20_000) { shop.requests.count { r -> r == "GET /rest/en/V1/products" } == asked + 1 }
            // Pencil 51 is only on page 2, so scrolling to it fails until that page has arrived;
            // runCatching turns each failure into another poll.
            compose.waitUntil(20_000) { runCatching { grid.performScrollToNode(hasText("Pencil 51")) }.isSuccess }
            // Exactly one page request was made: with a baseline of 3 the count is 4, and it stays
            // 4.
            assertEquals(asked + 1, shop.requests.count { r -> r == "GET /rest/en/V1/products" })
        }
    }

    @Test
    fun searchBarOpensSearch() {
        AppRun.returning("en")
        AppRun.launch().use {
            openCategoriesTab()
            compose.onNodeWithText("Search deals on Peltatro").performClick()
            compose.waitUntil(20_000) { route() == "SearchScreen" }
        }
    }

    @Test
    fun aSubcategoryOpensInItsParentsTabsAndAPageChangeShowsItsGrid() {
        AppRun.returning("en")
        AppRun.launch().use {
            openCategoriesTab()
            // as a link to a subcategory opens it
            compose.runOnIdle { tab().navigateTo("CategoriesScreen", bundleOf("EXTRA_ID" to 8, "EXTRA_TITLE" to "T-Shirts")) }
            compose.waitUntilAtLeastOneExists(hasText("Name Print Tee"), 20_000)
            // the path to 8 runs through Fashion: its tabs, with T-Shirts selected
            compose.onNode(hasText("Fashion")).assertExists()
            compose.onNode(hasText("T-Shirts") and isSelected()).assertExists()

            // Tapping the sibling tab changes the selected page and loads that page's grid.
            compose.onNodeWithText("Shoes").performClick()
            compose.waitUntilAtLeastOneExists(hasText("Trail Runner Shoes"), 20_000)
            compose.onNode(hasText("Shoes") and isSelected()).assertExists()

            compose.onNodeWithText("Search deals on Peltatro").performClick()
            compose.waitUntil(20_000) { route() == "SearchScreen" }
            // System back from Search returns to the category page, not to the tab's list.
            it.onActivity { a -> a.onBackPressedDispatcher.onBackPressed() }
            compose.waitUntil(20_000) { route() == "CategoriesScreen" }
        }
    }

    @Test
    fun aPagesGridShowsItsVisibleEnabledProductsAndATileOpensTheProduct() {
        AppRun.returning("en")
        AppRun.launch().use {
            openPhones()
            compose.onNodeWithText("Nova X1 Smartphone").assertExists()
            compose.onNodeWithText("2 products").assertExists()
            // Nova Classic is disabled at the shop
            compose.onNodeWithText("Nova Classic").assertDoesNotExist()
            // the grid logs what it shows
            compose.waitUntil(20_000) { listOf("Nova X1 Smartphone", "Nova Lite") in listed("4") }

            // pull to refresh asks the shop again
            val asked = shop.requests.count { r -> r == "GET /rest/en/V1/products" }
            // The swipe targets the vertically scrollable node that holds Nova Lite, the grid;
            // swiping down pulls to refresh.
            compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange) and hasAnyDescendant(hasText("Nova Lite")))
                .performTouchInput { swipeDown() }
            // Any new products request proves that the refresh asked the shop again.
            compose.waitUntil(20_000) { shop.requests.count { r -> r == "GET /rest/en/V1/products" } > asked }
            compose.waitUntilAtLeastOneExists(hasText("Nova Lite"), 20_000)

            compose.onNodeWithText("Nova Lite").performClick()
            compose.waitUntil(20_000) { route() == "SingleDeal" }
            // The product tile passes its sku as EXTRA_SKU to the SingleDeal entry.
            assertEquals("PHN-002", compose.runOnIdle { tab().currentBackStackEntry?.arguments?.getString("EXTRA_SKU") })
        }
    }

    @Test
    fun theChosenSortReloadsTheGrid() {
        AppRun.returning("en")
        AppRun.launch().use {
            openPhones()
            // by position: Nova X1 first
            assertTrue(compose.onNodeWithText("Nova X1 Smartphone").top() < compose.onNodeWithText("Nova Lite").top())

            // The sort control is labelled with the current order, Position; choosing Price: low
            // to high and then APPLY reloads the grid.
            compose.onNodeWithText("Position").performClick()
            compose.waitUntilAtLeastOneExists(hasText("Price: low to high"), 20_000)
            compose.onNodeWithText("Price: low to high").performClick()
            compose.onNodeWithText("APPLY").performClick()

            // by price, low to high: Nova Lite (80) before Nova X1 (99)
            compose.waitUntilAtLeastOneExists(hasText("Price"), 20_000)
            compose.waitUntil(20_000) {
                // Node lookups can fail while the grid reloads; getOrDefault(false) keeps polling
                // until Nova Lite lies above the X1.
                runCatching { compose.onNodeWithText("Nova Lite").top() < compose.onNodeWithText("Nova X1 Smartphone").top() }.getOrDefault(false)
            }
        }
    }

    @Test
    fun onlyTheCouponCategorysPagesHaveFullWidthTiles() {
        AppRun.returning("en")
        AppRun.launch().use {
            openCategoriesTab()
            compose.onNodeWithText("Fashion").performClick()
            compose.waitUntilAtLeastOneExists(hasText("Basic Tee"), 20_000)
            // Fashion: two tiles a row
            assertEquals(compose.onNodeWithText("Trail Runner Shoes").top(), compose.onNodeWithText("Basic Tee").top())
            it.onActivity { a -> a.onBackPressedDispatcher.onBackPressed() }
            // Back from the page lands on the tab's ListCategory list.
            compose.waitUntil(20_000) { route() == "ListCategory" }
        }
        // A second launch in the same test opens the app again, this time for the Phones page.
        AppRun.launch().use {
            openPhones()
            // Electronics (the coupon category, 3): one tile a row
            assertTrue(compose.onNodeWithText("Nova X1 Smartphone").top() < compose.onNodeWithText("Nova Lite").top())
        }
    }

    @Test
    fun aCategoryMissingFromTheTreeShowsTheEmptyScreen() {
        AppRun.returning("en")
        AppRun.launch().use {
            openCategoriesTab()
            // Id 999 isn't in the shop's category tree.
            compose.runOnIdle { tab().navigateTo("CategoriesScreen", bundleOf("EXTRA_ID" to 999, "EXTRA_TITLE" to "Gone")) }
            compose.waitUntilAtLeastOneExists(hasText("This category is empty"), 20_000)
        }
    }
}
