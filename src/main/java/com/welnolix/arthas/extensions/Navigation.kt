package com.welnolix.arthas.extensions

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

/**
 * With no destination of this route in the graph, navigation falls back to the route alone and args are dropped.
 */
fun NavController.navigateTo(
    route: String,
    args: Bundle,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    // navigate by destination id when the graph has the route, so that args can be passed
    this.graph.findNode(route)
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
