/*
 * Builds one tab's nested navigation and replays any deep-link redirect waiting for that tab.
 * tabNavigationGraph creates the tab's own controller, registers it with NavigationManager under
 * key, and passes it with the caller's main controller into NavGraph. After the first composition
 * it asks DeepLinkHandler for a redirect for this tab and sends each item to handleDeepLink, which
 * picks the main or tab controller by host type and navigates.
 */
package com.peltatro.app.tab_navigation

import android.os.Bundle

import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.navOptions

import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.rememberBottomSheetNavigator
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.NumberOfCartItems
import com.welnolix.arthas.extensions.navigateTo
import com.welnolix.common.deep_link.DeepLinkHandler
import com.welnolix.common.deep_link.DeepLinkHostType
import com.welnolix.common.deep_link.NavigateItem
import com.welnolix.feature.common.navigation_manager.NavigationManager
import com.peltatro.app.navigation_graph.NavGraph

import org.koin.androidx.compose.inject

fun handleDeepLink(isForRedirect: NavigateItem, main: NavHostController, bottom: NavHostController) {
    try {
        // Any host type other than Main goes to the tab controller.
        val controller = if (isForRedirect.hostType is DeepLinkHostType.Main) main else bottom
        if (isForRedirect.isValid()) {
            controller.navigateTo(
                isForRedirect.destination,
                isForRedirect.bundle,
                when {
                    // Destinations containing "Nav" are treated as tab roots. The back stack pops
                    // to the graph's start destination, saving and restoring state, and
                    // launchSingleTop avoids stacking a duplicate. Other destinations get no
                    // options.
                    isForRedirect.destination.contains("Nav") -> {
                        navOptions {
                            popUpTo(controller.graph.findStartDestination().id) {
                                saveState = true
                                inclusive = false
                            }

                            launchSingleTop = true
                            restoreState = true
                        }
                    }
                    else ->  null
                })
        }
    } catch (e:Exception){
        // Navigation errors are printed and swallowed, so one bad item does not stop the remaining
        // items in the caller's loop.
        e.printStackTrace()
    }

}

@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
fun NavGraphBuilder.tabNavigationGraph(
    cartBadge: NumberOfCartItems,
    navController: NavHostControllers,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    startDestination: String? = "SplashScreen",
    startDestinationBundle: Bundle? = Bundle(),
    route: String? = null,
    key: String
) {

    val deepLinkHandler by inject<DeepLinkHandler>()

    val controller = rememberNavController(rememberBottomSheetNavigator())

    val navigationManager by inject<NavigationManager>()

    // This runs on every recomposition, but rememberNavController returns the same controller each
    // time.
    navigationManager.addNavigation(key, controller)

    // The tab controller fills both the second and third slots. The main controller and bottom
    // sheet navigator come from the caller.
    val controllers = NavHostControllers(navController.main, controller, controller, navController.bottomSheetNavigator)

    // A null startDestination falls back to "SplashScreen", the same value as the default.
    NavGraph(
        cartBadge,
        controllers,
        scaffoldState,
        startDestination ?: "SplashScreen",
        startDestinationBundle,
        route
    )

    // With a Unit key the effect runs once when entering composition, not on each recomposition.
    LaunchedEffect(Unit) {
        try {
        if (route == "TAB_CategoryListNav" || route == "TAB_HomeNav") {
            // For example, "TAB_HomeNav" is looked up as "HomeNav".
            val checkForRedirect = deepLinkHandler.forRedirect(route.removePrefix("TAB_"))
            if (checkForRedirect != null) {
                checkForRedirect.item.forEach {
                    handleDeepLink(it, navController.main, controller)
                }
                // Removing the redirect after replaying it keeps it from firing again on a later
                // composition.
                deepLinkHandler.removeRedirect(checkForRedirect.targetScreen)
            }
        }
        } catch (e:Exception){
            e.printStackTrace()
        }
    }
}
