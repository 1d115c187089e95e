package com.welnolix.feature.common

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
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

    /** Waits for what the app does off screen, letting the main thread run meanwhile. */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(20_000) { compose.waitForIdle(); condition() }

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
}
