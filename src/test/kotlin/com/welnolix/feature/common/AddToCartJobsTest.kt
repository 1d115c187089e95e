package com.welnolix.feature.common

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.core.os.bundleOf
import androidx.test.espresso.Espresso
import com.peltatro.app.AppRun
import com.peltatro.app.AppRun.open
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

/** Issue 12, jobs 1–4: adding to the cart from the product page and the list tiles, with options. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class AddToCartJobsTest {

    private val shop = TestShop.shop
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The page's vertical list (the gallery beside it scrolls sideways). */
    private val pageList = hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    private fun guestCart() = shop.carts.quotes.firstOrNull { it.maskedId == AppRun.prefs.getString("EXTRA_GUEST_QUOTE", "") }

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
}
