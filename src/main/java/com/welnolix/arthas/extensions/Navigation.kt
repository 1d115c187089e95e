package com.welnolix.arthas.extensions

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

/**
 * With no matching route, navigation falls back to the route alone and args are dropped.
 */
fun NavController.navigateTo(
    route: String,
    args: Bundle,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    // navigate by destination id when the route matches a destination of the graph (or of a
    // nested graph), so that args can be passed; routes are no deep links since navigation 2.8
    this.graph.matchRouteComprehensive(route, searchChildren = true, searchParent = false, lastVisited = this.graph)
        ?.let {
            // Navigating by id is the branch that carries the Bundle.
            this.navigate(
                it.destination.id,
                args,
                navOptions,
                navigatorExtras
            )
        }
        ?: this.navigate(route, navOptions, navigatorExtras)
}
