package com.welnolix.arthas.extensions

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

/**
 * With no matching deep link, navigation falls back to the route alone and args are dropped.
 */
fun NavController.navigateTo(
    route: String,
    args: Bundle,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    // navigate by destination id when the route matches a deep link, so that args can be passed
    // (a route's own deep link is matched by matchRoute*, not by matchDeepLink, in navigation 2.8)
    this.graph.matchRouteComprehensive(route, true, false, this.graph)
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
