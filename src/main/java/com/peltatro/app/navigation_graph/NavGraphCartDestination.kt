/*
 * Adapts a navigation back stack entry into a call to CartScreen. CartScreenComponent reads the
 * current entry from the composition, and NavGraphCartDestination unwraps that entry's argument
 * Bundle and hands it, together with the shared NavHostControllers, to the screen.
 */
package com.peltatro.app.navigation_graph

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.welnolix.arthas.compose.NavHostControllers
import com.peltatro.cart.cart.ui.CartScreen
import kotlin.jvm.internal.Lambda

internal class NavGraphCartDestination(private val navController: NavHostControllers) :
    Lambda<Unit>(4) {
    @OptIn(ExperimentalAnimationApi::class, ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // A destination reached without arguments still yields a non-null, empty Bundle, so
        // CartScreen never receives null.
        val navDestinationArgs = entry.arguments ?: Bundle()
        CartScreen(
            navDestinationArgs,
            navController
        )
    }
}

/**
 * The body of NavGraph's "CartScreen" route. navigation-compose provides the destination's back stack
 * entry as the local ViewModelStoreOwner, also while the screen animates out after being popped.
 */
@Composable
internal fun AnimatedContentScope.CartScreenComponent(navController: NavHostControllers) {
    // The cast throws ClassCastException when the local owner is not a back stack entry, so this
    // must only be composed inside a NavHost destination.
    NavGraphCartDestination(navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
}
