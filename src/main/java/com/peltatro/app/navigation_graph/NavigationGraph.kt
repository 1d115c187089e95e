/*
 * Builds the app's single navigation graph as a NavHost that maps each string route to a full
 * screen, a tab host, or a bottom sheet. The host is driven by the target member of the passed
 * NavHostControllers, while the wrapper itself is handed to every destination. The four tab routes
 * get the outer graph builder, cart badge, scaffold state and start bundle, whereas plain screens
 * get only the controller. No route declares arguments, so destinations that read a Bundle fall
 * back to an empty one when the entry has none.
 */
package com.peltatro.app.navigation_graph

import android.os.Bundle
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.google.accompanist.navigation.material.bottomSheet
import com.google.accompanist.pager.ExperimentalPagerApi
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.NumberOfCartItems
import com.peltatro.app.bottom_navigation.ui.BottomNavigation
import com.peltatro.home.home.ui.HomeScreen
import com.welnolix.feature.common.bottom_sheets.delete_account.ui.DeleteAccountBottomSheet
import com.welnolix.feature.common.bottom_sheets.main_product_options.ui.MainProductOptionsBottomSheet
import kotlinx.coroutines.FlowPreview

const val NAV = "Nav"
const val TAB = "TAB_"

/**
 * scaffoldState and startDestinationBundle are nullable with remembered or new defaults; route
 * stays null unless this graph must be addressable as a nested graph, and startDestination must
 * match one of the routes registered below or NavHost has nothing to open.
 */
@ExperimentalComposeUiApi
@FlowPreview
@ExperimentalPagerApi
@ExperimentalMaterialApi
@ExperimentalAnimationApi
@Composable
fun NavGraph(
    cartBadge: NumberOfCartItems,
    navController: NavHostControllers,
    scaffoldState: ScaffoldState? = rememberScaffoldState(),
    startDestination: String = "SplashScreen",
    startDestinationBundle: Bundle? = Bundle(),
    route: String? = null,
) {
    // Filling the whole size lets each destination lay itself out against the full area the caller
    // gives the host.
    val modifier = Modifier.fillMaxSize()
    // Every route string below must be unique within this host, since navigation by name picks the
    // single matching destination.
    NavHost(
        navController = navController.target,
        startDestination = startDestination,
        modifier = modifier,
        route = route,
    ) {
        // Bottom navigation host, opened on the home tab
        composable(route = "BottomNavigation") { backStackEntry ->
            BottomNavigation(
                backStackEntry.arguments ?: Bundle(), navController,
                scaffoldState ?: rememberScaffoldState(), "HomeNav",
                cartBadge, "BOTTOM_BottomNavigation",
            )
        }
        // Unlike BottomNavigation above, the tab hosts receive scaffoldState as given, possibly
        // null, and the same startDestinationBundle, so each of them has to handle a null scaffold
        // state itself.
        composable(route = "HomeNav") {
            HomeNav(
                navGraphBuilder = this@NavHost,
                cartBadge = cartBadge, navController = navController, scaffoldState = scaffoldState,
                startDestinationBundle = startDestinationBundle,
            )
        }
        // Same wiring as HomeNav, differing only in the tab function called.
        composable(route = "CategoryListNav") {
            CategoryListNav(
                navGraphBuilder = this@NavHost,
                cartBadge = cartBadge, navController = navController, scaffoldState = scaffoldState,
                startDestinationBundle = startDestinationBundle,
            )
        }
        composable(route = "CartNav") {
            CartNav(
                navGraphBuilder = this@NavHost,
                cartBadge = cartBadge, navController = navController, scaffoldState = scaffoldState,
                startDestinationBundle = startDestinationBundle,
            )
        }
        composable(route = "MyAccountNav") {
            MyAccountNav(
                navGraphBuilder = this@NavHost,
                cartBadge = cartBadge, navController = navController, scaffoldState = scaffoldState,
                startDestinationBundle = startDestinationBundle,
            )
        }
        // SplashScreen is the default startDestination, so with no override this is the first
        // destination shown.
        composable(route = "SplashScreen") { SplashScreenComponent(navController = navController) }
        composable(route = "OnBoardingScreen") { OnBoardingScreenComponent(navController = navController) }
        composable(route = "REGISTER_AND_LOGIN") { RegisterAndLoginComponent(navController = navController) }
        composable(route = "GuestCheckoutScreen") { GuestCheckoutScreenComponent(navController = navController) }
        // HomeScreen exists both here as a standalone route and inside the tab hosts; this entry
        // passes the back stack arguments, or an empty Bundle when navigation supplied none.
        composable(route = "HomeScreen") { backStackEntry ->
            HomeScreen(backStackEntry.arguments ?: Bundle(), navController)
        }
        // From here on, plain screens take only the controller and must pull any inputs they need
        // from it rather than from this graph.
        composable(route = "CategoriesScreen") { CategoriesScreenComponent(navController = navController) }
        composable(route = "SearchScreen") { SearchScreenComponent(navController = navController) }
        composable(route = "CartScreen") { CartScreenComponent(navController = navController) }
        composable(route = "WEB_VIEW") { WebViewComponent(navController = navController) }
        composable(route = "BLANK_WEB_VIEW") { BlankWebViewComponent(navController = navController) }
        composable(route = "MyAccountScreen") { MyAccountScreenComponent(navController = navController) }
        composable(route = "ListCategory") { ListCategoryComponent(navController = navController) }
        composable(route = "SingleDeal") { SingleDealComponent(navController = navController) }
        composable(route = "GalleryScreen") { GalleryScreenComponent(navController = navController) }
        composable(route = "LoginScreen") { LoginScreenComponent(navController = navController) }
        composable(route = "RegisterScreen") { RegisterScreenComponent(navController = navController) }
        composable(route = "ForgotPassword") { ForgotPasswordComponent(navController = navController) }
        composable(route = "ResetPassword") { ResetPasswordComponent(navController = navController) }
        composable(route = "SmsVerification") { SmsVerificationComponent(navController = navController) }

        // MyInformation and the video player follow the same controller-only pattern as the
        // screens above.
        composable(route = "MyInformation") { MyInformationComponent(navController = navController) }

        composable(route = "YouTubeVideoPlayerScreen") { YouTubePlayerComponent(navController = navController) }

        // These accompanist bottomSheet destinations are drawn only when the controller has a
        // bottom sheet navigator shown inside a bottom sheet layout higher up the tree.
        bottomSheet(route = "SORT_BOTTOM_SHEET") { SortBottomSheetComponent(navController = navController) }
        // DeleteAccountBottomSheet, like the options sheet below, reads its inputs from the
        // entry's arguments, using an empty Bundle when none were passed.
        bottomSheet(route = "DeleteAccountBottomSheet") { DeleteAccountBottomSheet(it.arguments ?: Bundle(), navController = navController) }
        bottomSheet(route = "NEED_HELP_BOTTOM_SHEET") { NeedHelpBottomSheetComponent(navController = navController) }
        bottomSheet(route = "CONFIGURABLE_PRODUCT_BOTTOM_SHEET") { ConfigurableProductBottomSheetComponent(navController = navController) }
        bottomSheet(route = "NOTIFY_ME_BOTTOM_SHEET") { NotifyMeBottomSheetComponent(navController = navController) }
        // Navigated to by the main deal's options (MainDealOptionsEffect).
        bottomSheet(route = "MainDealOptionsBottomSheet") { MainProductOptionsBottomSheet(it.arguments ?: Bundle(), navController) }
    }
}
