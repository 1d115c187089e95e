package com.peltatro.app.navigation_graph

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.example.authorisation.guest_checkout.ui.GuestCheckoutScreen
import com.welnolix.arthas.compose.NavHostControllers

/**
 * Shows the guest checkout screen for a back stack entry.
 */
internal class GuestCheckoutDestination(
    private val navController: NavHostControllers,
){

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // An entry without arguments gets an empty Bundle, so the screen never receives null.
        GuestCheckoutScreen(entry.arguments ?: Bundle(), navController)
    }
}

/**
 * The body of NavGraph's "GuestCheckoutScreen" route. navigation-compose provides the destination's
 * back stack entry as the local ViewModelStoreOwner, also while the screen animates out after
 * being popped.
 */
@Composable
internal fun AnimatedContentScope.GuestCheckoutScreenComponent(navController: NavHostControllers) {
    GuestCheckoutDestination(navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
}
