package com.welnolix.feature.common

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.core.os.bundleOf
import androidx.test.espresso.Espresso
import com.peltatro.app.AppRun
import com.peltatro.app.AppRun.open
import com.peltatro.app.AppRun.route
import com.peltatro.app.TestShop
import com.welnolix.arthas.channels.BaseChannel
import com.welnolix.feature.common.animation.PlayAnimation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import java.util.Collections

/** Adding to the cart from the product page and the list tiles, with options. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class AddToCartJobsTest {

    private val shop = TestShop.shop
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The page's vertical list (the gallery beside it scrolls sideways). */
    private val pageList = hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    /** The guest's cart, read under the shop's lock, as the shop's own threads change it. */
    private fun guestCart() = synchronized(shop) { shop.carts.quotes.firstOrNull { it.maskedId == AppRun.prefs.getString("EXTRA_GUEST_QUOTE", "") } }

    /** What the app sends on its main channel (badge counts, animations, snacks), from now on. */
    private val mainChannel = Collections.synchronizedList(mutableListOf<Any>())
    private var listening: Job? = null
    private fun listen() {
        listening = GlobalScope.launch(Dispatchers.Unconfined) { get<BaseChannel>(BaseChannel::class.java).mainChannel.collect { mainChannel += it } }
    }

    @After
    fun stopListening() {
        listening?.cancel()
    }

    /** Waits for what the app does off screen, the main thread's clock running meanwhile. */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        compose.waitForIdle()
        condition()
    }

    /** Whether a snack shows [message]; the style it carries as its action label is never shown as text. */
    private fun snack(message: String) = compose.onAllNodes(hasText(message)).fetchSemanticsNodes().isNotEmpty()
        .also { assertEquals(emptyList<Any>(), compose.onAllNodes(hasText("imageId", substring = true)).fetchSemanticsNodes()) }

    @Test
    fun guestAddsASimpleProductFromItsPage() {
        AppRun.returning("en")
        AppRun.launch().use { app ->
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            listen()
            app.open("SingleDeal", bundleOf("EXTRA_SKU" to "COF-BEANS"))
            compose.waitUntilAtLeastOneExists(hasText("Arabica Coffee Beans 1 kg"), 20_000)
            compose.onNode(pageList).performScrollToNode(hasText("Buy now"))
            compose.onNodeWithText("Buy now").performClick()
            // the guest had no cart: SynchronizedInterceptor makes one and the add goes through
            waitFor { guestCart()?.items?.isNotEmpty() == true }
            assertEquals(listOf("COF-BEANS" to 1), guestCart()!!.items.map { it.product.sku to it.qty })
            // the first item plays the confetti, and the tab bar's badge counts it
            waitFor { mainChannel.any { it is PlayAnimation } }
            Espresso.pressBack()
            compose.waitUntilAtLeastOneExists(hasText("1"), 20_000)
        }
    }

    @Test
    fun guestSetsAQuantityOnAHomeTileAndTakesItOut() {
        AppRun.returning("en")
        AppRun.launch().use {
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            val tile = hasText("Arabica Coffee Beans 1 kg", substring = true) and hasClickAction()
            compose.onNode(pageList).performScrollToNode(tile)
            // the tile's buy button, and the − and + of the strip it opens
            fun button(i: Int) = compose.onAllNodes(hasClickAction() and hasParent(tile))[i]
            fun lines() = guestCart()?.items?.map { it.product.sku to it.qty }
            // taps, then the tile's 3 s without one; the button comes back to rest showing what the cart holds
            fun taps(vararg buttons: Int, cartHolds: Int) {
                buttons.forEach { button(it).performClick() }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
                if (cartHolds > 0) waitFor { hasText("$cartHolds").matches(button(0).fetchSemanticsNode()) }
                else waitFor { lines() == emptyList<Pair<String, Int>>() }
            }
            taps(0, 2, cartHolds = 2)
            assertEquals(listOf("COF-BEANS" to 2), lines())
            assertEquals(1, shop.requests.count { it.startsWith("POST /rest/en/V1/guest-carts/${guestCart()!!.maskedId}/items") })
            taps(0, 1, cartHolds = 1)
            assertEquals(listOf("COF-BEANS" to 1), lines())
            taps(0, 1, cartHolds = 0)
            assertEquals(1, shop.requests.count { it.startsWith("DELETE /rest/en/V1/guest-carts/${guestCart()!!.maskedId}/items/") })
        }
    }

    @Test
    fun guestPicksTheOptionsOfAConfigurableTileInItsSheet() {
        AppRun.returning("en")
        AppRun.launch().use { app ->
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            val tile = hasText("Trail Runner Shoes", substring = true) and hasClickAction()
            compose.onNode(pageList).performScrollToNode(tile)
            // a configurable tile's buy button opens the options sheet, which loads the product
            compose.onAllNodes(hasClickAction() and hasParent(tile))[0].performClick()
            compose.waitUntilAtLeastOneExists(hasText("Color *"), 20_000)
            assertEquals("CONFIGURABLE_PRODUCT_BOTTOM_SHEET", app.route())
            // buying without a colour gets the sheet's own answer
            compose.onNodeWithText("Buy now").performClick()
            compose.waitUntilAtLeastOneExists(hasText("Select color"), 20_000)
            waitFor { snack("Please choose all options first") }
            // blue (the second swatch), then size 43: the price and the items left follow that shoe
            compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasAnyChild(hasText("Color *"))))[1].performClick()
            compose.waitUntilAtLeastOneExists(hasText("43"), 20_000)
            compose.onNodeWithText("43").performClick()
            compose.waitUntilAtLeastOneExists(hasText("32.000 KWD"), 20_000)
            compose.waitUntilAtLeastOneExists(hasText("Only 2", substring = true), 20_000)
            // once the snack has gone from over the button
            waitFor { !snack("Please choose all options first") }
            compose.onNodeWithText("Buy now").performClick()
            // the chosen options reach the shop, which puts that very shoe in the cart
            waitFor { guestCart()?.items?.isNotEmpty() == true }
            assertEquals(listOf("SHOE-RUN-BLUE-43" to 1), guestCart()!!.items.map { it.product.sku to it.qty })
        }
    }

    @Test
    fun guestMustWriteTheNameAProductAsksForBeforeAdding() {
        AppRun.returning("en")
        AppRun.launch().use { app ->
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            app.open("SingleDeal", bundleOf("EXTRA_SKU" to "TEE-LOGO"))
            compose.waitUntilAtLeastOneExists(hasText("Name Print Tee"), 20_000)
            compose.onNode(pageList).performScrollToNode(hasText("Buy now"))
            compose.onNodeWithText("Buy now").performClick()
            // the mandatory name is missing: the page says so and nothing is sent
            waitFor { snack("Please choose all options first") }
            compose.onNodeWithText("Name on the back *").assertExists()
            assertEquals(null, guestCart())
            waitFor { !snack("Please choose all options first") }
            compose.onNode(hasText("12 of 12 characters remaining", substring = true)).performTextInput("LINA")
            compose.onNode(pageList).performScrollToNode(hasText("Buy now"))
            compose.onNodeWithText("Buy now").performClick()
            waitFor { guestCart()?.items?.isNotEmpty() == true }
            assertEquals(listOf(71 to "LINA"), guestCart()!!.items.single().options.map { it.option.id to it.value })
        }
    }
}
