/*
 * Builds the bottom-tab shell: a Scaffold whose bottom bar shows four tab items and whose content
 * hosts NavGraph. A nested nav controller, backed by a bottom sheet navigator, is wrapped with the
 * caller's main controller and bottom sheet navigator into a new NavHostControllers. The tab bar
 * and NavGraph therefore work on the same inner controller, while the outer main controller stays
 * reachable. After the first composition, a LaunchedEffect fetches any redirect stored under
 * "BottomNavigation", replays each of its items through handleDeepLink, then removes that
 * redirect.
 */
package com.peltatro.app.bottom_navigation.ui

import android.os.Bundle
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.navigation.material.rememberBottomSheetNavigator
import com.google.accompanist.pager.ExperimentalPagerApi
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.NumberOfCartItems
import com.welnolix.common.deep_link.DeepLinkHandler
import com.welnolix.feature.common.bottom_navigation.BottomNav
import com.welnolix.feature.common.bottom_navigation.BottomNavigationItem
import com.welnolix.style.ui.theme.whitePurple70
import com.peltatro.app.R
import com.peltatro.app.navigation_graph.NavGraph
import com.peltatro.app.tab_navigation.handleDeepLink
import kotlinx.coroutines.FlowPreview
import org.koin.core.context.GlobalContext

@ExperimentalMaterialApi
@ExperimentalAnimationApi
@FlowPreview
@ExperimentalPagerApi
@ExperimentalComposeUiApi
@Composable
fun BottomNavigation(
    bundle: Bundle,
    navController: NavHostControllers,
    scaffoldState: ScaffoldState,
    startDestination: String,
    cartAnimation: NumberOfCartItems,
    route: String,
) {
    // Resolve the deep link handler lazily from Koin's root scope
    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    // remember keeps one Lazy across recompositions, and LazyThreadSafetyMode.NONE skips locking.
    // The handler is resolved from Koin only on its first read, which happens inside the
    // LaunchedEffect below.
    val deepLinkHandler by remember {
        rootScope.inject<DeepLinkHandler>(mode = LazyThreadSafetyMode.NONE)
    }
    // The inner controller survives recomposition through rememberNavController, and the bottom
    // sheet navigator is registered on it.
    val newNavController =
        rememberNavController(rememberBottomSheetNavigator())

    // target and bottom both hold the same inner controller, while main and bottomSheetNavigator
    // come unchanged from the caller. The wrapper itself is rebuilt on each recomposition, but the
    // controllers inside it are stable.
    val newNavControllers =
        NavHostControllers(
            main = navController.main,
            target = newNavController,
            bottom = newNavController,
            bottomSheetNavigator = navController.bottomSheetNavigator
        )

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            Column(Modifier) {
                // A 1dp line that separates the tab bar from the content above it.
                Spacer(
                    modifier =
                        Modifier
                            .height(1.dp)
                            .fillMaxWidth()
                            .background(color = whitePurple70)
                )
                Box(modifier = Modifier.background(color = MaterialTheme.colors.background)) {
                    // The spread operator passes the array as BottomNav's vararg items, in the
                    // order shown. BottomNav gets the same inner controller that NavGraph hosts
                    // its destinations on.
                    BottomNav(
                        cartAnimation = cartAnimation,
                        navController = newNavControllers.target,
                        items =
                            *arrayOf(
                                BottomNavigationItem(
                                    "HomeNav",
                                    R.string.home,
                                    R.drawable.ic_home
                                ),
                                BottomNavigationItem(
                                    "CategoryListNav",
                                    R.string.categories,
                                    R.drawable.ic_categories
                                ),
                                BottomNavigationItem(
                                    "CartNav",
                                    R.string.cart,
                                    R.drawable.ic_cart
                                ),
                                BottomNavigationItem(
                                    "MyAccountNav",
                                    R.string.my_account,
                                    R.drawable.ic_my_account
                                )
                            )
                    )
                }
            }
        },
        content = { innerPadding ->
            Box(
                modifier =
                    Modifier
                        .padding(paddingValues = innerPadding)
                        .fillMaxSize()
                        .background(color = MaterialTheme.colors.background)
            ) {
                // NavGraph receives the whole wrapper, so its destinations can reach the main
                // controller, the inner controller and the bottom sheet navigator.
                NavGraph(
                    cartBadge = cartAnimation,
                    navController = newNavControllers,
                    scaffoldState = scaffoldState,
                    startDestination = startDestination,
                    route = route,
                )
            }
        }
    )

    // Return the composable immediately and initialize deeplink in LaunchedEffect
    LaunchedEffect(Unit) {
        // With Unit as the key, this block runs once each time the composable enters composition.
        // Any exception from the lookup or from navigation is printed rather than rethrown.
        try {
            // A null result means no redirect is pending for this screen, so nothing is navigated.
            val deepLinkEntry =
                deepLinkHandler.forRedirect("BottomNavigation")
            if (deepLinkEntry != null) {
                // Items are handled in list order. bottom was set from newNavController, so the !!
                // cannot fail here.
                deepLinkEntry.item.forEach { deepLinkItem ->
                    handleDeepLink(
                        deepLinkItem,
                        newNavControllers.main,
                        newNavControllers.bottom!!
                    )
                }
                // The removal runs only after every item has been handled. If handleDeepLink
                // throws partway through, the redirect stays stored and the exception is only
                // printed.
                deepLinkHandler.removeRedirect(deepLinkEntry.targetScreen)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
