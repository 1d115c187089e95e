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
import com.peltatro.app.AppRun
import com.peltatro.app.MainActivity
import com.peltatro.app.TestShop
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.koin.core.context.GlobalContext
import com.welnolix.feature.common.navigation_manager.NavigationManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 8: the Home tab, reached from the launcher intent as a returning guest who reads English. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    private val shop = TestShop.shop
    @get:Rule
    val compose = createEmptyComposeRule()

    private val grid get() = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
    /** The Home tab's own navigation controller, where its screens open (NavControllerType.Bottom). */
    private fun tab() = GlobalContext.get().get<NavigationManager>().findNavController("HomeNav")!!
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
    fun job1_homeShowsTheCmsPageWidgetsAndActiveCategories() {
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

    @Test
    fun job2_browseAllProductsListsTheShopsEnabledProducts() {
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
    fun job3_tapsOpenTheCategoryAndTheProduct() {
        AppRun.returning("en")
        home {
            // a category of the strip opens CategoriesScreen with its id and title
            compose.onNodeWithText("Fashion").performClick()
            compose.waitUntil(20_000) { tab().currentDestination?.route == "CategoriesScreen" }
            assertEquals(6, tab().currentBackStackEntry!!.arguments!!.getInt("EXTRA_ID"))
            assertEquals("Fashion", tab().currentBackStackEntry!!.arguments!!.getString("EXTRA_TITLE"))
            // the Home tab tapped again goes back to its start screen
            compose.onNodeWithText("Home").performClick()
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            // a product of the "Phones" slider opens SingleDeal with its sku and title
            grid.performScrollToNode(hasText("Nova Lite"))
            compose.onAllNodes(hasText("Nova Lite")).onFirst().performClick()
            compose.waitUntil(20_000) { tab().currentDestination?.route == "SingleDeal" }
            assertEquals("PHN-002", tab().currentBackStackEntry!!.arguments!!.getString("EXTRA_SKU"))
            assertEquals("Nova Lite", tab().currentBackStackEntry!!.arguments!!.getString("EXTRA_TITLE"))
            compose.waitUntil(20_000) { calls("products/PHN-002") > 0 }
        }
    }

    @Test
    fun job4_pullAndASecondTapOnHomeRefresh() {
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
    fun job5_theSearchBarOpensSearchScreen() {
        AppRun.returning("en")
        home {
            compose.onNodeWithText("Search").performClick()
            compose.waitUntil(20_000) { tab().currentDestination?.route == "SearchScreen" }
        }
    }
}
