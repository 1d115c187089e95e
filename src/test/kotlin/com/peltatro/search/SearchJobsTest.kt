/*
 * Drives search from the Categories tab's search bar under Robolectric against TestShop, on a 360
 * by 1000 dp screen. Tests cover suggestions, the category list for short input, the full results
 * grid with paging and sorting, and the analytics events. route and argument read the Categories
 * tab's nav controller inside runOnIdle, so they see the state after composition settles. Request
 * and analytics counts are taken before an action and compared after it, because the shop's logs
 * can already hold entries.
 */
package com.peltatro.search

import android.os.Bundle
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.peltatro.app.AppRun
import com.google.firebase.analytics.FirebaseAnalytics
import com.peltatro.app.TestShop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.ShadowFirebaseAnalytics

/** Search, opened from the Categories tab's search bar. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class SearchJobsTest {
    private val shop = TestShop.shop

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The nav controller of the Categories tab's nested graph; search and its results navigate
     * within it.
     */
    private fun tab() = AppRun.tab("CategoryListNav")

    private fun route() = compose.runOnIdle { tab().currentDestination?.route }

    /**
     * Bundle.get is untyped: EXTRA_SKU comes back as a String and EXTRA_ID as an Int, which is
     * what the assertEquals calls compare against.
     */
    private fun argument(key: String) = compose.runOnIdle { tab().currentBackStackEntry?.arguments?.get(key) }

    /**
     * onNode fails when more than one node matches, so this expects the search field to be the
     * only editable node.
     */
    private fun field() = compose.onNode(hasSetTextAction())

    /**
     * Taps the Categories tab, waits for its list, taps the search bar and waits for SearchScreen
     * to become the tab's route.
     */
    private fun openSearch() {
        compose.waitUntilAtLeastOneExists(hasText("Categories"), 20_000)
        compose.onNodeWithText("Categories").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Home & Kitchen"), 20_000)
        compose.onNodeWithText("Search deals on Peltatro").performClick()
        compose.waitUntil(20_000) { route() == "SearchScreen" }
    }

    /**
     * Counts only exact full-search requests; autosuggest requests are not counted.
     */
    private fun searches() = shop.requests.count { r -> r == "GET /rest/en/V1/advanced/search" }

    /** Unbxd search events the app sent for [q]. */
    private fun logged(q: String) = shop.analyticsCalls.count { c -> c.action == "search" && c.data.contains("\"$q\"") }

    /**
     * Full results for "nova": Nova X1 (relevance, first) and Nova Lite (cheaper); Nova Classic is disabled.
     * Gives the Unbxd search events for "nova" sent before the tap on "View all" (the suggestions log one).
     */
    private fun viewAllForNova(): Int {
        openSearch()
        // Counted before typing, so the return value is independent of earlier tests' events.
        val before = logged("nova")
        field().performTextInput("nova")
        compose.waitUntilAtLeastOneExists(hasText("VIEW ALL RESULTS"), 20_000)
        // The suggestions for "nova" log exactly one search event before View all is tapped.
        compose.waitUntil(20_000) { logged("nova") == before + 1 }
        compose.onNodeWithText("VIEW ALL RESULTS").performClick()
        // The header reads "2 products" because the disabled Nova Classic is left out.
        compose.waitUntilAtLeastOneExists(hasText("2 products"), 20_000)
        return before + 1
    }

    /**
     * Encodes the node's top and left into one number so that comparing two places orders them by
     * row, then column. For example, top 100 and left 20 give 1,000,020, which sorts before top
     * 101 and left 0 (1,010,000), as long as left stays below 10,000.
     */
    private fun SemanticsNodeInteraction.place() = fetchSemanticsNode().boundsInRoot.let { it.top * 10_000 + it.left }

    @Test
    fun typingSuggestsProductsAndASuggestionOpensTheProduct() {
        AppRun.returning("en")
        AppRun.launch().use {
            openSearch()
            field().performTextInput("bass")
            compose.waitUntilAtLeastOneExists(hasText("Bass Buds"), 20_000)
            // Suggestions come from the autosuggest endpoint, not the full search.
            assertTrue(shop.requests.contains("GET /rest/en/V1/advanced/autosuggest"))
            compose.onNodeWithText("Bass Buds").performClick()
            compose.waitUntil(20_000) { route() == "SingleDeal" }
            assertEquals("HP-002", argument("EXTRA_SKU"))
        }
    }

    @Test
    fun suggestionsWithoutAProductOfferTheCategories() {
        AppRun.returning("en")
        AppRun.launch().use {
            openSearch()
            field().performTextInput("qzxqzx")
            compose.waitUntilAtLeastOneExists(hasText("We didn't find any result"), 20_000)
            assertTrue(shop.requests.contains("GET /rest/en/V1/advanced/autosuggest"))
        }
    }

    @Test
    fun shortInputListsTheCategoriesAndACategoryOpensIt() {
        AppRun.returning("en")
        AppRun.launch().use {
            openSearch()
            // Two characters list categories rather than product suggestions.
            field().performTextInput("ho")
            compose.waitUntilAtLeastOneExists(hasText("Home & Kitchen"), 20_000)
            compose.onNodeWithText("Fashion").assertExists()
            // each with its product count
            compose.onNode(hasText("Home & Kitchen") and hasText("3 items")).assertExists()
            compose.onNodeWithText("Home & Kitchen").performClick()
            compose.waitUntil(20_000) { route() == "CategoriesScreen" }
            // The Home & Kitchen category is opened with Int id 9.
            assertEquals(9, argument("EXTRA_ID"))
        }
    }

    @Test
    fun viewAllShowsTheFullResultsInTwoColumnsAndLogsTheSearch() {
        AppRun.returning("en")
        AppRun.launch().use {
            val logged = viewAllForNova()
            compose.onNodeWithText("Position").assertExists()
            compose.onNodeWithText("Nova Classic").assertDoesNotExist()
            // two products a row, Nova X1 first
            val x1 = compose.onNodeWithText("Nova X1 Smartphone").fetchSemanticsNode().boundsInRoot
            val lite = compose.onNodeWithText("Nova Lite").fetchSemanticsNode().boundsInRoot
            // Equal tops with X1 further left mean both sit in one row, X1 in the first column.
            assertEquals(x1.top, lite.top)
            assertTrue(x1.left < lite.left)
            // the results' first page logs the search at Unbxd and its products at Firebase
            compose.waitUntil(20_000) { logged("nova") == logged + 1 }
            compose.waitUntil(20_000) {
                // The Firebase item-list event must list both products by name in their shown
                // order.
                ShadowFirebaseAnalytics.events.any { e ->
                    e.name == FirebaseAnalytics.Event.VIEW_ITEM_LIST && e.params!!.getParcelableArrayList<Bundle>(FirebaseAnalytics.Param.ITEMS)!!
                        .map { it.getString(FirebaseAnalytics.Param.ITEM_NAME) } == listOf("Nova X1 Smartphone", "Nova Lite")
                }
            }
        }
    }

    @Test
    fun theKeyboardsSearchShowsTheFullResults() {
        AppRun.returning("en")
        AppRun.launch().use {
            openSearch()
            field().performTextInput("coffee")
            // The keyboard's search action skips the suggestions and opens the full results.
            field().performImeAction()
            compose.waitUntilAtLeastOneExists(hasText("2 products"), 20_000)
            compose.onNodeWithText("Drip Coffee Maker").assertExists()
            assertTrue(shop.requests.contains("GET /rest/en/V1/advanced/search"))
        }
    }

    @Test
    fun theResultsAskTheNextPageNearTheirEnd() {
        AppRun.returning("en")
        AppRun.launch().use {
            openSearch()
            field().performTextInput("notebook")
            compose.waitUntilAtLeastOneExists(hasText("VIEW ALL RESULTS"), 20_000)
            compose.onNodeWithText("VIEW ALL RESULTS").performClick()
            compose.waitUntilAtLeastOneExists(hasText("51 products"), 20_000)
            // The search count once page 1 is shown; exactly one more is expected for page 2.
            val asked = searches()
            // page 1 holds Notebook 01 to 50 (equal relevance, then by id); near its end the grid asks page 2
            val id = compose.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("Notebook 01"))).fetchSemanticsNode().id
            val grid = compose.onNode(SemanticsMatcher("the results' grid") { it.id == id })
            grid.performScrollToNode(hasText("Notebook 50"))
            // Scrolling to Notebook 50, near page 1's end, triggers exactly one further search.
            compose.waitUntil(20_000) { searches() == asked + 1 }
            // Retried because Notebook 51 exists only once page 2 has arrived.
            compose.waitUntil(20_000) { runCatching { grid.performScrollToNode(hasText("Notebook 51")) }.isSuccess }
            // Reaching page 2's item sends no extra request.
            assertEquals(asked + 1, searches())
        }
    }

    @Test
    fun theChosenSortReloadsTheResults() {
        AppRun.returning("en")
        AppRun.launch().use {
            viewAllForNova()
            // Under the default Position sort, Nova X1 comes before Nova Lite.
            assertTrue(compose.onNodeWithText("Nova X1 Smartphone").place() < compose.onNodeWithText("Nova Lite").place())
            compose.onNodeWithText("Position").performClick()
            compose.waitUntilAtLeastOneExists(hasText("Price: low to high"), 20_000)
            compose.onNodeWithText("Price: low to high").performClick()
            compose.onNodeWithText("APPLY").performClick()
            compose.waitUntil(20_000) {
                // runCatching covers the reload, when either node can be briefly absent.
                runCatching { compose.onNodeWithText("Nova Lite").place() < compose.onNodeWithText("Nova X1 Smartphone").place() }.getOrDefault(false)
            }
        }
    }

    @Test
    fun aResultsTapsHandOn() {
        AppRun.returning("en")
        AppRun.launch().use {
            viewAllForNova()
            compose.onNodeWithText("Nova Lite").performClick()
            compose.waitUntil(20_000) { route() == "SingleDeal" }
            // The tapped result opens its own product, not the first one.
            assertEquals("PHN-002", argument("EXTRA_SKU"))
        }
    }

    @Test
    fun aShortSearchAsksNothingAndOneWithoutResultsOffersTheCategories() {
        AppRun.returning("en")
        AppRun.launch().use {
            openSearch()
            val asked = shop.requests.count { r -> r == "GET /rest/en/V1/advanced/search" }
            // "ab" with the keyboard action sends no search; the later "qzx" is appended, making
            // "abqzx".
            field().performTextInput("ab")
            field().performImeAction()
            field().performTextInput("qzx")
            field().performImeAction()
            compose.waitUntilAtLeastOneExists(hasText("We didn't find any result"), 20_000)
            // only the search for "abqzx" reached the shop
            assertEquals(asked + 1, shop.requests.count { r -> r == "GET /rest/en/V1/advanced/search" })

            compose.onNodeWithText("BROWSE CATEGORIES").performClick()
            compose.waitUntilAtLeastOneExists(hasText("Home & Kitchen"), 20_000)
        }
    }
}
