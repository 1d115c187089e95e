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
import androidx.compose.ui.test.performScrollToNode
import com.peltatro.app.AppRun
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
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** Issue 13, jobs 1–4: the Cart tab, its items and totals, quantity and delete, editing options, the checkout gate. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class CartJobsTest {

    private val shop = TestShop.shop

    @get:Rule
    val compose = createEmptyComposeRule()

    private val cart get() = get<CartInteractor>(CartInteractor::class.java)

    /** The signed-in user's cart holds exactly [items] (sku to qty), put there through the app's own interactor. */
    private fun cartHolds(vararg items: Pair<String, Int>) = runBlocking {
        try {
            cart.getCartItems().cartItems.flatMap { it.groupItems }.forEach { cart.deleteCartItem(it.itemId) }
        } catch (e: HttpException) {
            // no cart yet
        }
        items.forEach { (sku, qty) -> cart.addToCart(CartItemPost(CartItemBody(sku, qty))) }
    }

    private fun grandTotal() = runBlocking { cart.getTotals()!!.grandTotal }

    private fun openCartTab() {
        compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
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
            assertEquals(4, runBlocking { cart.getCartItems() }.cartItems.flatMap { it.groupItems }.first { it.sku == "COF-BEANS" }.qty)

            // the mug goes
            list().performScrollToNode(hasText("Ceramic Mug Set"))
            compose.onAllNodesWithText("DELETE")[1].performClick()
            compose.waitUntilAtLeastOneExists(hasText("Item deleted"), 20_000)
            compose.waitUntilDoesNotExist(hasText("Ceramic Mug Set"), 20_000)
            compose.waitUntilAtLeastOneExists(hasText(formatCurrency(AppRun.context.resources, grandTotal())), 20_000)
        }
        assertEquals(listOf("COF-BEANS"), runBlocking { cart.getCartItems() }.cartItems.flatMap { it.groupItems }.map { it.sku })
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
        runBlocking { cart.addToCart(CartItemPost(CartItemBody("PHN-002", 1))) }
        AppRun.launch().use { scenario ->
            openCartTab()
            compose.waitUntilAtLeastOneExists(hasText("Nova Lite"), 20_000)
            compose.onNodeWithText("Checkout").performClick()
            compose.waitUntil(20_000) { scenario.route() == "GuestCheckoutScreen" }
        }
    }

    private fun list() = compose.onNode(hasScrollToNodeAction())
}
