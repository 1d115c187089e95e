package com.welnolix.feature.common

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.core.os.bundleOf
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.navigation.material.rememberBottomSheetNavigator
import com.peltatro.app.TestShop
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.feature.common.bottom_sheets.notify_me.ui.NotifyMeBottomSheet
import com.welnolix.style.ui.theme.BaseEcommerceTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ProductAlert

/** Job 5 (issue 12): a guest gets the notify-me sheet's email field, which is checked, then subscribes. */
@RunWith(RobolectricTestRunner::class)
class NotifyMeSheetTest {

    private val shop = TestShop.shop
    @get:Rule
    val compose = createComposeRule()


    @Test
    fun guestSubscribesWithACheckedEmail() {
        compose.setContent {
            val navController = NavHostControllers(
                main = rememberNavController(),
                target = rememberNavController(),
                bottomSheetNavigator = rememberBottomSheetNavigator()
            )
            BaseEcommerceTheme { NotifyMeBottomSheet(bundleOf("EXTRA_SKU" to "HP-001"), navController) }
        }
        compose.onNodeWithText("Sorry, this item is out of stock").assertExists()

        compose.onNodeWithText("Email address").performTextInput("sara@example")
        compose.onNodeWithText("Email address").performImeAction()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Please enter a valid email").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(emptyList<ProductAlert>(), shop.productAlerts.filter { it.sku == "HP-001" })

        compose.onNodeWithText("Email address").performTextInput(".com")
        compose.onNodeWithText("Email address").performImeAction()
        compose.waitUntil(5_000) { shop.productAlerts.any { it.sku == "HP-001" } }
        assertEquals(listOf(ProductAlert("HP-001", "sara@example.com", "ar")), shop.productAlerts.filter { it.sku == "HP-001" })
    }
}
