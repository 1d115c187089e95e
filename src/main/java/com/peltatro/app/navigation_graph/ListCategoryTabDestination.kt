/*
 * Adds the category list tab's nested navigation graph to a NavGraphBuilder. The class holds the
 * builder and the shared tab state given at construction, and invoke forwards them to
 * tabNavigationGraph with "ListCategory" as the start screen.
 */
package com.peltatro.app.navigation_graph

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.NumberOfCartItems
import com.peltatro.app.tab_navigation.tabNavigationGraph

internal class ListCategoryTabDestination(
    private val navGraphBuilder:NavGraphBuilder,
    private val cartBadge:NumberOfCartItems,
    private val navController: NavHostControllers,
    private val scaffoldState: ScaffoldState,
    private val startDestinationBundle: Bundle) {

    /**
     * The scope and entry parameters go unused. startDestinationBundle is handed on as given, and
     * the route "TAB_CategoryListNav" and key "CategoryListNav" are fixed strings.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only startDestination, route and key set this tab apart from the cart and account tabs.
        navGraphBuilder.tabNavigationGraph(
            cartBadge = cartBadge,
            navController = navController,
            scaffoldState = scaffoldState,
            startDestination = "ListCategory",
            startDestinationBundle = startDestinationBundle,
            route = "TAB_CategoryListNav",
            key = "CategoryListNav"
        )
    }
}
