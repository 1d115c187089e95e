/*
 * Runs product-sheet flows under Robolectric against the shared TestShop: notify-me for a guest
 * and for a signed-in customer, notify-me from the options sheet, and the need-help contacts
 * sheet. Each test sets up the user with AppRun.returning and launches MainActivity. It then
 * reaches the screen either by opening a route with bundle arguments or by scrolling the home list
 * to a tile. It checks the result through the alerts the shop has recorded, the current navigation
 * route and back stack, or the intent the activity started. All waits go through the Compose rule
 * with 20 s limits.
 */
package com.welnolix.feature.common

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.core.os.bundleOf
import com.peltatro.app.AppRun
import com.peltatro.app.AppRun.open
import com.peltatro.app.AppRun.route
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import org.robolectric.Shadows.shadowOf
import com.peltatro.app.TestShop
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ProductAlert

/**
 * Notify me, and the sheets of the product lists. The main-deal options sheet
 * ("MainDealOptionsBottomSheet") has no way in: nothing calls onMainProductOptionClick or shows
 * MainDealProductOptions, whose rows would open it.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ProductSheetsJobsTest {

    private val shop = TestShop.shop
    /**
     * An empty rule, because AppRun.launch starts the activity itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The product page's vertical list (the gallery beside it scrolls sideways). */
    private val pageList = hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    /**
     * waitForIdle before each check lets recompositions and pending main-thread work settle, so
     * the condition sees their effects.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(20_000) { compose.waitForIdle(); condition() }

    /**
     * Filters on both SKU and email, so tests using different emails on the same SKU do not see
     * each other's alerts.
     */
    private fun alerts(sku: String, email: String) = shop.productAlerts.filter { it.sku == sku && it.email == email }

    @Test
    fun guestAsksToBeToldWhenASoldOutProductIsBack() {
        AppRun.returning("en")
        AppRun.launch().use { app ->
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            // Opens the product page straight through its route, with the SKU as the argument,
            // instead of browsing to it.
            app.open("SingleDeal", bundleOf("EXTRA_SKU" to "HP-001"))
            compose.waitUntilAtLeastOneExists(hasText("Quiet Pro Headphones"), 20_000)
            // The button sits below the gallery, so the page's vertical list is scrolled to it
            // before the click.
            compose.onNode(pageList).performScrollToNode(hasText("Notify me"))
            compose.onNodeWithText("Notify me").performClick()
            // a guest gets the sheet with its email field, which is checked before anything is sent
            compose.waitUntilAtLeastOneExists(hasText("Email address"), 20_000)
            compose.onNodeWithText("Email address").performTextInput("lina@example")
            // Submits through the keyboard action; the domain has no dot yet, so the validation
            // message must appear and no alert be recorded.
            compose.onNodeWithText("Email address").performImeAction()
            compose.waitUntilAtLeastOneExists(hasText("Please enter a valid email"), 20_000)
            assertEquals(emptyList<ProductAlert>(), alerts("HP-001", "lina@example"))
            // performTextInput adds to the text already typed, so the field now ends in ".com" and
            // passes the check.
            compose.onNodeWithText("Email address").performTextInput(".com")
            compose.onNodeWithText("Email address").performImeAction()
            waitFor { alerts("HP-001", "lina@example.com").isNotEmpty() }
            // Exactly one alert, with "en" as its locale; a second submit of the same address
            // would fail this.
            assertEquals(listOf(ProductAlert("HP-001", "lina@example.com", "en")), alerts("HP-001", "lina@example.com"))
            compose.waitUntilAtLeastOneExists(hasText("Alert subscription has been saved."), 20_000)
            // the snack shows its message only, not the style it carries as its action label
            compose.onNode(hasText("imageId", substring = true)).assertDoesNotExist()
        }
    }

    @Test
    fun signedInCustomerIsSubscribedAtOnce() {
        AppRun.returning("en", email = "sara@example.com")
        AppRun.launch().use { app ->
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            app.open("SingleDeal", bundleOf("EXTRA_SKU" to "HP-001"))
            compose.waitUntilAtLeastOneExists(hasText("Quiet Pro Headphones"), 20_000)
            compose.onNode(pageList).performScrollToNode(hasText("Notify me"))
            // Counted before the click because the shared shop may already hold alerts for this
            // email, so the check is for one more and not for exactly one.
            val before = alerts("HP-001", "sara@example.com").size
            compose.onNodeWithText("Notify me").performClick()
            // no sheet: the customer's own email goes to the shop
            compose.waitUntilAtLeastOneExists(hasText("Alert subscription has been saved."), 20_000)
            assertEquals(before + 1, alerts("HP-001", "sara@example.com").size)
            // The signed-in path must not show the email sheet at all.
            compose.onNodeWithText("Email address").assertDoesNotExist()
            compose.onNode(hasText("imageId", substring = true)).assertDoesNotExist()
        }
    }

    /** A guest's notify me on a sold-out choice of the options sheet closes that sheet for the notify-me sheet. */
    @Test
    fun guestsNotifyMeInTheOptionsSheetClosesIt() {
        AppRun.returning("en")
        AppRun.launch().use { app ->
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            val tile = hasText("Basic Tee", substring = true) and hasClickAction()
            compose.onNode(pageList).performScrollToNode(tile)
            // The tile's first clickable child is its buy button, which for this product opens the
            // options sheet.
            compose.onAllNodes(hasClickAction() and hasParent(tile))[0].performClick()
            compose.waitUntilAtLeastOneExists(hasText("Size *"), 20_000)
            // the shop has disabled size M
            compose.onNodeWithText("M").performClick()
            // Picking the disabled size makes Notify me appear.
            compose.waitUntilAtLeastOneExists(hasText("Notify me"), 20_000)
            compose.onNodeWithText("Notify me").performClick()
            waitFor { app.route() == "NOTIFY_ME_BOTTOM_SHEET" }
            app.onActivity {
                val nav = AppRun.navController(it)
                // The notify-me sheet must get the chosen variant's SKU, not the parent product's.
                assertEquals("TEE-BASIC-M", nav.currentBackStackEntry!!.arguments!!.getString("EXTRA_SKU"))
                // The entry under it is the tabs, so the options sheet was popped before the
                // notify-me sheet was pushed.
                assertEquals("BottomNavigation", nav.previousBackStackEntry!!.destination.route)
            }
        }
    }

    @Test
    fun needHelpOnHomeOpensTheContactsSheet() {
        AppRun.returning("en")
        AppRun.launch().use { app ->
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            val needHelp = hasText("Need help? Contact us") and hasClickAction()
            // Need help sits far down the home list, so the list is scrolled to the clickable node
            // first.
            compose.onNode(pageList).performScrollToNode(needHelp)
            compose.onNode(needHelp).performClick()
            compose.waitUntilAtLeastOneExists(hasText("Customer support works every day from 9 AM to 9 PM"), 20_000)
            assertEquals("NEED_HELP_BOTTOM_SHEET", app.route())
            // a contact opens the phone's dialler on the shop's number
            compose.onNodeWithText("Call us on phone").performClick()
            var started: Intent? = null
            // nextStartedActivity removes the intent from the shadow's queue as it reads it, so
            // the poll stops at the first intent started after the tap.
            waitFor { app.onActivity { started = shadowOf(it).nextStartedActivity }; started != null }
            // The started intent carries the dial intent under EXTRA_INTENT rather than being it,
            // so that inner intent is the one checked.
            val dial = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_DIAL to "tel:5550100", dial.action to dial.dataString)
        }
    }
}
