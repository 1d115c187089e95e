/*
 * Hosts the four tab graphs inside animated navigation routes. Each wrapper replaces a missing
 * scaffold state or start bundle with a default, builds its tab's destination and then runs the
 * returned content with the animation scope and the current back stack entry. The four differ only
 * in which destination they build, so any change to the shared argument handling has to be
 * repeated in each one.
 */
package com.peltatro.app.navigation_graph

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.NumberOfCartItems

// The bodies of NavGraph's four tab routes: each tab's graph, built by its *TabDestination.
// navigation-compose provides the route's back stack entry as the local ViewModelStoreOwner.

@Composable
internal fun AnimatedContentScope.HomeNav(
    navGraphBuilder: NavGraphBuilder, cartBadge: NumberOfCartItems, navController: NavHostControllers,
    scaffoldState: ScaffoldState?, startDestinationBundle: Bundle?,
) {
    // The destination call returns content that takes the scope and the entry, and it is invoked
    // at once. A null scaffoldState makes this call remember a new one for this composition.
    NavGraphHomeDestination(
        navGraphBuilder, cartBadge, navController, scaffoldState ?: rememberScaffoldState(),
        startDestinationBundle ?: Bundle()
    )(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
}

/**
 * Same shape as HomeNav, but over the category list tab's destination.
 */
@Composable
internal fun AnimatedContentScope.CategoryListNav(
    navGraphBuilder: NavGraphBuilder, cartBadge: NumberOfCartItems, navController: NavHostControllers,
    scaffoldState: ScaffoldState?, startDestinationBundle: Bundle?,
) {
    // The cast throws if the local ViewModelStoreOwner is not a NavBackStackEntry, so this must be
    // composed only inside a navigation destination.
    ListCategoryTabDestination(
        navGraphBuilder, cartBadge, navController, scaffoldState ?: rememberScaffoldState(),
        startDestinationBundle ?: Bundle()
    )(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
}

/**
 * Same shape as HomeNav, but over the cart tab's destination.
 */
@Composable
internal fun AnimatedContentScope.CartNav(
    navGraphBuilder: NavGraphBuilder, cartBadge: NumberOfCartItems, navController: NavHostControllers,
    scaffoldState: ScaffoldState?, startDestinationBundle: Bundle?,
) {
    CartTabDestination(
        navGraphBuilder, cartBadge, navController, scaffoldState ?: rememberScaffoldState(),
        startDestinationBundle ?: Bundle()
    )(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
}

/**
 * Same shape as HomeNav, but over the account tab's destination.
 */
@Composable
internal fun AnimatedContentScope.MyAccountNav(
    navGraphBuilder: NavGraphBuilder, cartBadge: NumberOfCartItems, navController: NavHostControllers,
    scaffoldState: ScaffoldState?, startDestinationBundle: Bundle?,
) {
    MyAccountTabDestination(
        navGraphBuilder, cartBadge, navController, scaffoldState ?: rememberScaffoldState(),
        startDestinationBundle ?: Bundle()
    )(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
}
