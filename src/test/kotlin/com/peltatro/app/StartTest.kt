/*
 * Starts the whole app under Robolectric and checks its start-up: the Home tab and every Koin
 * module, tabs that keep their screens, a push intent's deep link, and a reset link reaching the
 * running activity. Each test calls AppRun.returning first, then opens the activity through
 * AppRun.launch inside use, so the scenario closes when the block ends. Checks wait up to 20 s for
 * text in the Compose tree or for the activity's current route.
 */
package com.peltatro.app

import com.peltatro.app.AppRun.route
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import com.example.authorisation.di.authorisationModule
import com.peltatro.app.di.appModuleDi
import com.peltatro.cart.di.cartModule
import com.peltatro.categories.di.categoryModule
import com.peltatro.home.di.homeModule
import com.peltatro.my_account.di.myAccountModule
import com.peltatro.search.di.searchModule
import com.peltatro.single_product.di.singleDealModule
import com.peltatro.sms_verification.di.smsVerificationModule
import com.peltatro.video_player.di.videoPlayerModule
import com.peltatro.web_view.di.webViewModule
import com.welnolix.common.deep_link.DeepLinkHostType
import com.welnolix.common.deep_link.DeepLinkNavigateTo
import com.welnolix.common.deep_link.NavigateItem
import com.welnolix.feature.common.di.featureCommonModule
import com.welnolix.on_boarding.di.onBoardingModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.time.Duration
import com.example.authorisation.forgot_password.ResetPasswordBundle
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /** Waits for what the app does off screen, the main thread's clock running meanwhile. */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(20_000) {
        // Each poll moves Robolectric's main looper clock forward 100 ms and runs what falls due,
        // so delayed main-thread work advances between checks of the condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    @Test
    fun launcherIntentStartsOnTheHomeTabWithEveryModule() {
        // a returning guest who reads English
        AppRun.returning("en")
        AppRun.launch().use {
            // the Home tab's category strip, from the shop's categories
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            compose.onNodeWithText("Home").assertExists()
        }
        // The modules are checked after the activity has closed; Koin keeps them until
        // TestApplication.afterTest stops it, so each one must have been loaded during start-up.
        listOf(
            appModule, interactorModule, appModuleDi, onBoardingModule, homeModule, categoryModule, cartModule,
            searchModule, singleDealModule, myAccountModule, smsVerificationModule, videoPlayerModule,
            webViewModule, featureCommonModule, authorisationModule,
        ).forEach { assertTrue(it.isLoaded) }
    }

    @Test
    fun eachTabKeepsItsScreenWhileAnotherIsShown() {
        AppRun.returning("en")
        AppRun.launch().use {
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
            compose.onNodeWithText("Categories").performClick()
            compose.waitUntilAtLeastOneExists(hasText("Home & Kitchen"), 20_000)
            // The label can match more than one node here, and onNodeWithText fails on several
            // matches, so the first is taken.
            compose.onAllNodesWithText("Fashion").onFirst().performClick()
            compose.waitUntilAtLeastOneExists(hasText("Shoes"), 20_000)
            compose.onNodeWithText("Home").performClick()
            compose.waitUntil(20_000) { compose.onAllNodesWithText("Shoes").fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("Categories").performClick()
            // Shoes shows again without another tap on Fashion, so the Categories tab kept its
            // Fashion screen instead of starting over at its list.
            compose.waitUntilAtLeastOneExists(hasText("Shoes"), 20_000)
        }
    }

    @Test
    fun pushNotificationOpensItsProduct() {
        AppRun.returning("en")
        val product = NavigateItem("SingleDeal", bundleOf("EXTRA_SKU" to "HP-002", "EXTRA_TITLE" to "Bass Buds"), DeepLinkHostType.Main)
        // The deep link's outer target is BottomNavigation, with the product nested in it as the
        // item to open from there.
        val push = AppRun.launcherIntent().putExtra("EXTRA_PUSH", true)
            .putParcelableArrayListExtra("EXTRA_PUSH_DEEP_LINK", arrayListOf(DeepLinkNavigateTo("BottomNavigation", listOf(product))))
        AppRun.launch(push).use {
            compose.waitUntil(20_000) { it.route() == "SingleDeal" }
            compose.waitUntilAtLeastOneExists(hasText("Bass Buds"), 20_000)
        }
    }

    /** A reset link opened while the app runs restarts its flow with the link's data, which opens the reset screen. */
    @Test
    fun resetLinkWhileRunningRestartsOnTheResetScreen() {
        AppRun.returning("en")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/en/customer/account/createPassword/?token=T17"))
        // The block returns the intent that the running activity started, and use closes this
        // first scenario before the restart is launched.
        val restart = AppRun.launch().use { running ->
            waitFor { running.route() == "BottomNavigation" }
            var started: Intent? = null
            // Android hands the link to the running (singleTask) activity
            running.onActivity { a ->
                InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(a, link)
                assertTrue(a.isFinishing)
                // nextStartedActivity takes the intent Robolectric recorded from startActivity; if
                // the activity started nothing it is null, and the !! below fails the test.
                started = shadowOf(a).nextStartedActivity
            }
            started!!
        }
        // Masking keeps only the two task bits, so other flags on the intent don't matter: with
        // NEW_TASK, CLEAR_TASK and any third flag set, the AND still equals the pair.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        AppRun.launch(restart).use {
            waitFor { it.route() == "ResetPassword" }
            compose.waitUntilAtLeastOneExists(hasText("Insert a new password"), 20_000)
            var token: String? = null
            // A missing step (no entry, no arguments, no EXTRA_DATA) leaves token null, and the
            // assertion below fails.
            it.onActivity { a -> token = AppRun.navController(a).currentBackStackEntry?.arguments?.getParcelable<ResetPasswordBundle>("EXTRA_DATA")?.token }
            assertEquals("T17", token)
        }
    }
}
