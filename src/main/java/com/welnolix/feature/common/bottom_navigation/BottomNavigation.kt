/*
 * Draws a bottom navigation bar and decides what happens when each item is tapped. An item counts
 * as selected when its route appears in the hierarchy of the current destination. Tapping an
 * unselected item navigates to its route, saving and restoring tab state. Tapping the selected
 * item sends a ScrollTo(0) event on the shared BaseChannel if that tab's controller is showing one
 * of the root screens. Otherwise it pops that tab's back stack to its start destination.
 */
package com.welnolix.feature.common.bottom_navigation

import android.annotation.SuppressLint
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.welnolix.arthas.channels.BaseChannel
import com.welnolix.arthas.compose.NumberOfCartItems
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.ScrollTo
import com.welnolix.feature.common.navigation_manager.NavigationManager
import kotlinx.coroutines.launch
import org.koin.androidx.compose.inject

private const val EMPTY_STRING = ""
private const val KEY_ROUTE = "KEY_ROUTE"

/**
 * These routes are compared with the last back stack entry of the tapped tab's controller to
 * choose between scrolling to the top and popping the stack.
 */
val rootScreens = listOf(
    "HomeScreen",
    "ListCategory",
    "CartScreen"
)

@SuppressLint("ResourceType")
@Composable
fun BottomNav(
    cartAnimation: NumberOfCartItems,
    navController: NavHostController,
    vararg items: BottomNavigationItem
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val baseChannel: BaseChannel by inject()

    BottomNavigation {
        // Reading the back stack as state makes the bar recompose after every navigation, so the
        // selection stays current.
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        val destination = navBackStackEntry?.destination

        val navigationManager: NavigationManager by inject()

        // Matching against the whole hierarchy keeps an item selected while any destination nested
        // in its graph is shown. A null destination makes every item unselected.
        items.forEach { screen ->

            val selected =
                destination?.hierarchy?.any { it.route == screen.route } ?: false

            BottomNavigationItem(
                selected = selected,
                onClick = {

                    if (selected) {

                        // If the controller, the stack or the last entry is null, nothing matches.
                        // The else branch then sees a size of 0 and does nothing.
                        val rootScreen =
                            rootScreens.firstOrNull { it == navigationManager.findNavController(screen.route)?.currentBackStack?.value?.last()?.destination?.route }

                        if (rootScreen != null) {

                            // onClick is not a suspend function, so the emit runs in this
                            // composition-bound scope. That scope is cancelled when BottomNav
                            // leaves composition.
                            coroutineScope.launch {
                                baseChannel.emitLocalChannel(
                                    ScrollTo(
                                        position = 0,
                                        currentVisibleScreen = MVI.CURRENT_VISIBLE_SCREEN
                                    )
                                )
                            }

                        } else {
                            // reselected
                            if ((navigationManager.findNavController(screen.route)?.currentBackStack?.value?.size
                                    ?: 0) > 2
                            ) {
                                // The pop keeps the start destination and saves the state of the
                                // popped entries. For example, "CartNav" pops back to
                                // "CartScreen".
                                navigationManager.findNavController(screen.route)?.popBackStack(
                                    route = getStartDestination(screen.route),
                                    inclusive = false,
                                    saveState = true
                                )
                            }
                        }

                    } else {
                        // This pops to the graph's start destination, so tabs do not stack on each
                        // other. The saved state of the target tab is restored.
                        navController.navigate(screen.route) {
                            // Pop up to the start destination of the graph
                            popUpTo(navController.graph.findStartDestination().id) {
                                saveState = true
                            }
                            // Avoid multiple copies of the same destination when
                            // reselecting the same item
                            launchSingleTop = true
                            // Restore state when reselecting a previously selected item
                            restoreState = true
                        }
                    }


                },
                icon = {
                    BottomNavIcon(screen, cartAnimation, selected)
                },
                label = {
                    BottomNavLabel(screen)
                },
                alwaysShowLabel = true,
            )
        }
    }


}

/**
 * Any route not listed here falls to "MyAccountScreen".
 */
fun getStartDestination(route: String) = when (route) {
    "HomeNav" -> "HomeScreen"
    "CategoryListNav" -> "ListCategory"
    "CartNav" -> "CartScreen"
    else -> "MyAccountScreen"
}
