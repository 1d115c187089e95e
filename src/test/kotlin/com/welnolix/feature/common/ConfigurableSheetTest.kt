package com.welnolix.feature.common

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.navigation.material.rememberBottomSheetNavigator
import com.peltatro.app.TestShop
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.feature.common.bottom_sheets.configurable_product.ui.ConfigurableProductBottomSheet
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBundleData
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductCallbackData
import com.welnolix.style.ui.theme.BaseEcommerceTheme
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import com.welnolix.interactors.settings.SettingsInteractor
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import kotlinx.coroutines.runBlocking
import org.robolectric.RobolectricTestRunner

/** Job 2 (issue 12): the configurable-product sheet loads the product and its options, and asks for a missing one. */
@RunWith(RobolectricTestRunner::class)
class ConfigurableSheetTest {

    private val shop = TestShop.shop
    @get:Rule
    val compose = createComposeRule()


    @Test
    fun sheetShowsTheOptionsAndAsksForAMissingOne() {
        // English, and the app settings that the splash screen stores
        val koin = GlobalContext.get()
        koin.get<SharedPrefsInteractor>().saveString("EXTRA_LOCALE", "en")
        koin.get<SharedPrefsInteractor>().saveObject("EXTRA_APP_SETTINGS", runBlocking { koin.get<SettingsInteractor>().getAppSettings() }!!)
        val data = ConfigurableProductCallbackData(item = ConfigurableProductBundleData("SHOE-RUN", "Trail Runner Shoes", 1, false))
        compose.setContent {
            val navController = NavHostControllers(
                main = rememberNavController(),
                target = rememberNavController(),
                bottomSheetNavigator = rememberBottomSheetNavigator()
            )
            BaseEcommerceTheme { ConfigurableProductBottomSheet(bundleOf("EXTRA_DATA" to data), navController) }
        }
        compose.onNodeWithText("Trail Runner Shoes").assertExists()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Color *").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Quantity").assertExists()
        // Buying without a colour gets the sheet's own answer: the option asks to be selected
        compose.onNodeWithText("Buy now").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Select color").fetchSemanticsNodes().isNotEmpty() }
    }
}
