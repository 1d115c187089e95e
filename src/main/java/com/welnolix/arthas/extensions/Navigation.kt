package com.welnolix.arthas.extensions

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

/**
 * With no matching deep link or node, navigation falls back to the route alone and args are dropped.
 */
fun NavController.navigateTo(
    route: String,
    args: Bundle,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    // navigate by destination id when the route matches a deep link or a node, so that args can be passed
    (this.graph.matchDeepLink(
        NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(NavDestination.createRoute(route))
        ).build()
    )?.destination
        // navigation 2.8 keeps a route apart from the deep links: the graph's node of that route
        ?: this.graph.findNode(route))
        ?.let {
            // Navigating by id is the branch that carries the Bundle.
            this.navigate(
                it.id,
                args,
                navOptions,
                navigatorExtras
            )
        }
        ?: this.navigate(route, navOptions, navigatorExtras)
}
