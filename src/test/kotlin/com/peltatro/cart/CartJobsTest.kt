/*
 * Drives the Cart tab against the shop the app is pointed at: delivery groups and totals, the
 * empty state, quantity and delete, option edits, and the checkout paths for verified, guest,
 * sold-out and unverified customers. Most tests seed the cart through the app's own CartInteractor
 * from Koin before launching, then compare the screen with what the shop returns when it is asked
 * again. The shop's request log, matched as method-and-path strings, proves that a call reached
 * it. One helper places an order over plain HTTP on the checkout page, so an item that another
 * cart holds sells out.
 */
package com.peltatro.cart

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToNode
import com.peltatro.app.AppRun
import com.peltatro.app.AppRun.open
import com.peltatro.app.AppRun.route
import com.welnolix.models.cart.ExtensionAttributesPost
import com.welnolix.models.cart.OptionPost
import com.welnolix.models.cart.ProductOptionPost
import org.junit.Assert.assertEquals
import com.peltatro.app.TestShop
import com.welnolix.common.utils.formatCurrency
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.interactors.cart.CartInteractor
import com.welnolix.models.authorisation.LoginPost
import com.welnolix.interactors.settings.SettingsInteractor
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.models.cart.CartItemBody
import com.welnolix.models.cart.CartItemPost
import kotlinx.coroutines.runBlocking
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** The Cart tab, its items and totals, quantity and delete, editing options, the checkout gate. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class CartJobsTest {

    /**
     * One shop instance serves every test in the run, so checks look for any matching request
     * rather than for exact counts.
     */
    private val shop = TestShop.shop

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter resolves the interactor from Koin at each use; TestApplication stops Koin after
     * each test, so a stored instance would belong to a stopped context.
     */
    private val cart get() = get<CartInteractor>(CartInteractor::class.java)

    /** The signed-in user's cart holds exactly [items] (sku to qty), put there through the app's own interactor. */
    private fun cartHolds(vararg items: Pair<String, Int>) = runBlocking {
        try {
            // Every line of every delivery group is deleted one by one; an HTTP error from listing
            // or deleting ends the clearing, and the adds below still run.
            cart.getCartItems().cartItems.flatMap { it.groupItems }.forEach { cart.deleteCartItem(it.itemId) }
        } catch (e: HttpException) {
            // no cart yet
        }
        // Each pair is a separate add, so a repeated sku is added twice; with no pairs the cart is
        // only emptied.
        items.forEach { (sku, qty) -> cart.addToCart(CartItemPost(CartItemBody(sku, qty))) }
    }

    /**
     * The total is asked of the shop after each change and then formatted with the app's
     * formatCurrency, so the expected text matches the screen's own format; !! fails the test when
     * no totals come back.
     */
    private fun grandTotal() = runBlocking { cart.getTotals()!!.grandTotal }

    private fun openCartTab() {
        compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
        // Cart can label more than one node, so only the clickable one is tapped.
        compose.onNode(hasText("Cart") and hasClickAction()).performClick()
    }

    @Test
    fun cartTabShowsItemsInDeliveryGroupsWithTheGrandTotal() {
        AppRun.returning("en", "nadia.cart@example.com")
        cartHolds("PHN-001" to 1, "COF-BEANS" to 2)
        AppRun.launch().use {
            openCartTab()
            compose.waitUntilAtLeastOneExists(hasText("Nova X1 Smartphone"), 20_000)
            // one phone (express) and two bags of coffee (standard), with their deliveries
            compose.onNodeWithText(formatCurrency(AppRun.context.resources, grandTotal())).assertExists()
            compose.onNodeWithText("Express delivery").assertExists()
            // Items below the visible area are scrolled to; performScrollToNode fails if the text
            // never turns up in the list.
            list().performScrollToNode(hasText("Arabica Coffee Beans 1 kg"))
            list().performScrollToNode(hasText("Standard delivery"))
        }
        assertTrue(shop.requests.any { it.startsWith("GET /rest/en/V1/sheeel/carts/mine/items") })
    }

    @Test
    fun anEmptyCartShowsItsEmptyStateWhoseButtonOpensTheHomeTab() {
        AppRun.returning("en")
        AppRun.launch().use {
            openCartTab()
            compose.waitUntilAtLeastOneExists(hasText("Your cart is empty"), 20_000)
            compose.onNodeWithText("CHECK OUR DEALS").performClick()
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            compose.onNodeWithText("Your cart is empty").assertDoesNotExist()
        }
    }

    @Test
    fun changingAQuantityAndDeletingAnItemReachTheShopAndReloadTheCart() {
        AppRun.returning("en", "nadia.cart@example.com")
        cartHolds("COF-BEANS" to 2, "MUG-SET" to 1)
        AppRun.launch().use {
            openCartTab()
            compose.waitUntilAtLeastOneExists(hasText("Arabica Coffee Beans 1 kg"), 20_000)
            // two bags become four
            compose.onNode(hasText("2") and hasClickAction()).performClick()
            compose.onNode(hasText("4") and hasClickAction()).performClick()
            compose.waitUntil(20_000) { shop.requests.any { it.startsWith("PUT /rest/en/V1/carts/mine/items/") } }
            compose.waitUntilAtLeastOneExists(hasText(formatCurrency(AppRun.context.resources, grandTotal())), 20_000)
            // Reading the cart back from the shop confirms the stored quantity, not only what the
            // screen shows.
            assertEquals(4, runBlocking { cart.getCartItems() }.cartItems.flatMap { it.groupItems }.first { it.sku == "COF-BEANS" }.qty)

            // the mug goes
            list().performScrollToNode(hasText("Ceramic Mug Set"))
            // Index 1 takes the second DELETE button in tree order; the later wait for the mug's
            // name to go confirms that it was the mug's.
            compose.onAllNodesWithText("DELETE")[1].performClick()
            compose.waitUntilAtLeastOneExists(hasText("Item deleted"), 20_000)
            // the snack shows its message, not the style it carries as its action label
            compose.onNode(hasText("{\"color\"", substring = true)).assertDoesNotExist()
            compose.waitUntilDoesNotExist(hasText("Ceramic Mug Set"), 20_000)
            compose.waitUntilAtLeastOneExists(hasText(formatCurrency(AppRun.context.resources, grandTotal())), 20_000)
        }
        // After the test only the coffee remains in the cart at the shop.
        assertEquals(listOf("COF-BEANS"), runBlocking { cart.getCartItems() }.cartItems.flatMap { it.groupItems }.map { it.sku })
    }

    @Test
    fun editingAnItemsOptionsFromTheCartUpdatesTheItem() {
        AppRun.returning("en", "nadia.cart@example.com")
        cartHolds()
        // blue shoes in size 42
        runBlocking {
            // The item is added directly with its option payload, since cartHolds takes only a sku
            // and a quantity.
            cart.addToCart(
                CartItemPost(CartItemBody("SHOE-RUN", 1, ProductOptionPost(ExtensionAttributesPost(
                    listOf(OptionPost("50", "93", null), OptionPost("171", "144", null)), null))))
            )
        }
        AppRun.launch().use {
            openCartTab()
            compose.waitUntilAtLeastOneExists(hasText("Trail Runner Shoes"), 20_000)
            list().performScrollToNode(hasText("EDIT"))
            compose.onNodeWithText("EDIT").performClick()
            // the sheet opens on the item's options (blue, 42); size 43 is chosen and saved
            compose.waitUntilAtLeastOneExists(hasText("43") and hasClickAction(), 20_000)
            compose.onNode(hasText("43") and hasClickAction()).performClick()
            compose.onNodeWithText("Save").performClick()
            // the cart reloads with the line the shop now holds
            compose.waitUntilAtLeastOneExists(hasText("Color: Blue, Size: 43"), 20_000)
        }
        assertTrue(shop.requests.any { it.startsWith("PUT /rest/en/V1/carts/mine/items/") })
    }

    @Test
    fun aVerifiedCustomerChecksOutInTheWebView() {
        AppRun.returning("en", "nadia.cart@example.com")
        cartHolds("PHN-001" to 1)
        AppRun.launch().use { scenario ->
            openCartTab()
            compose.waitUntilAtLeastOneExists(hasText("Nova X1 Smartphone"), 20_000)
            compose.onNodeWithText("Checkout").performClick()
            compose.waitUntil(20_000) { scenario.route() == "WEB_VIEW" }
        }
    }

    @Test
    fun aGuestGoesToGuestCheckout() {
        AppRun.returning("en")
        // The phone is added without clearing first, so whatever the guest's cart already held
        // stays in it.
        runBlocking { cart.addToCart(CartItemPost(CartItemBody("PHN-002", 1))) }
        AppRun.launch().use { scenario ->
            openCartTab()
            compose.waitUntilAtLeastOneExists(hasText("Nova Lite"), 20_000)
            compose.onNodeWithText("Checkout").performClick()
            compose.waitUntil(20_000) { scenario.route() == "GuestCheckoutScreen" }
        }
    }

    @Test
    fun aSoldOutItemStopsTheCheckoutAndAnUnverifiedPhoneGoesToMyInformation() {
        // Layla and Yusuf both have the last desk lamp in their carts; Layla buys it
        AppRun.returning("en", "layla.cart@example.com")
        cartHolds("CART-LAMP" to 1)
        // Seeded in turn for each customer, both carts hold the lamp; the order placed next for
        // the first customer leaves none of it to sell.
        AppRun.returning("en", "yusuf.cart@example.com")
        cartHolds("PHN-001" to 1, "CART-LAMP" to 1)
        placesTheOrderOnTheCheckoutPage("layla.cart@example.com")
        AppRun.launch().use { scenario ->
            // the app opens Yusuf's information first, his phone not being verified; he goes on to the tabs
            compose.waitUntil(20_000) { scenario.route() == "MyInformation" }
            // open moves the scenario to BottomNavigation, as the customer going on to the tabs.
            scenario.open("BottomNavigation")
            openCartTab()
            compose.waitUntilAtLeastOneExists(hasText("Nova X1 Smartphone"), 20_000)
            list().performScrollToNode(hasText("This selected item is Sold out"))
            // the shop's error shows as the cart loads; once it goes, checkout is tapped
            val cantBeOrdered = hasText("Some of the products in your cart can't be ordered", substring = true)
            compose.waitUntilAtLeastOneExists(cantBeOrdered, 20_000)
            // The error is first waited for and then waited out, so the message checked after the
            // tap can only come from Checkout.
            compose.waitUntilDoesNotExist(cantBeOrdered, 20_000)
            compose.onNodeWithText("Checkout").performClick()
            compose.waitUntilAtLeastOneExists(hasText("Please remove the unavailable items from your cart"), 20_000)
            // The unavailable line keeps the customer on the tab screen instead of moving on.
            assertEquals("BottomNavigation", scenario.route())

            // without the lamp, Yusuf's unverified phone number sends him to his information
            compose.onAllNodesWithText("DELETE").onLast().performClick()
            compose.waitUntilAtLeastOneExists(hasText("Item deleted"), 20_000)
            compose.waitUntilDoesNotExist(hasText("Cart Desk Lamp"), 20_000)
            compose.waitUntilDoesNotExist(hasText("Item deleted"), 20_000)
            compose.onNodeWithText("Checkout").performClick()
            compose.waitUntil(20_000) { scenario.route() == "MyInformation" }
        }
    }

    /** [email] places the order of their cart on the shop's checkout page, as the web view's form does. */
    private fun placesTheOrderOnTheCheckoutPage(email: String) {
        // A bearer token comes from logging in through the app's own interactor; !! fails the test
        // if the login yields none.
        val token = runBlocking { get<AuthorisationInteractor>(AuthorisationInteractor::class.java).login(LoginPost(email, "Peltatro123"))!! }
        val page = URL(shop.baseUrl + "en/checkout").openConnection()
            .apply { setRequestProperty("Authorization", "Bearer $token") }.getInputStream().reader().readText()
        // The form key is taken from the page's hidden input: value="k1" inside a matching tag
        // gives k1; !! fails if the page holds no such input.
        val key = Regex("name=\"form_key\" value=\"([^\"]+)\"").find(page)!!.groupValues[1]
        (URL(shop.baseUrl + "en/checkout/onepage/success/").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("form_key=$key".toByteArray()) }
            // Reading the response sends the POST and waits for the shop to finish handling it
            // before the order is looked up.
            inputStream.use { it.readBytes() }
        }
        assertTrue(shop.orders.any { it.customerEmail == email })
    }

    /**
     * onNode needs exactly one node with a scroll-to-node action when an action runs, or the
     * action fails.
     */
    private fun list() = compose.onNode(hasScrollToNodeAction())
}
