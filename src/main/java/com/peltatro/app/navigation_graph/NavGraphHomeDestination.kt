/*
 * Wires the home tab into navigation. NavGraphHomeDestination keeps the builder, cart badge,
 * controller, scaffold state and start Bundle it was constructed with, and invoke passes them to
 * tabNavigationGraph along with fixed route names.
 */
package com.peltatro.app.navigation_graph

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import android.os.Bundle
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.NumberOfCartItems
import com.peltatro.app.tab_navigation.tabNavigationGraph
import kotlin.jvm.internal.Lambda

internal class NavGraphHomeDestination(
    private val navGraphBuilder: NavGraphBuilder,
    private val cartBadge: NumberOfCartItems,
    private val navController: NavHostControllers,
    private val scaffoldState: ScaffoldState,
    private val startDestinationBundle: Bundle
) : Lambda<Unit>(4) {

    /**
     * Neither scope nor entry is read, so the entry's own arguments never reach the graph; only
     * startDestinationBundle does. invoke returns whatever tabNavigationGraph returns.
     */
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) = navGraphBuilder.tabNavigationGraph(
        cartBadge, navController, scaffoldState,
        "HomeScreen", startDestinationBundle,
        "TAB_HomeNav", "HomeNav"
    )
}
