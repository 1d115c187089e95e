package com.peltatro.app.navigation_graph

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.example.authorisation.register_and_login.ui.RegisterAndLoginScreen
import com.welnolix.arthas.compose.NavHostControllers

/**
 * Shows the register and login screen for a back stack entry.
 */
internal class RegisterAndLoginDestination(
    private val navController: NavHostControllers,
){

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // An entry without arguments gets an empty Bundle, so the screen never receives null.
        RegisterAndLoginScreen(entry.arguments ?: Bundle(), navController)
    }
}

/**
 * The body of NavGraph's "REGISTER_AND_LOGIN" route. navigation-compose provides the destination's
 * back stack entry as the local ViewModelStoreOwner, also while the screen animates out after
 * being popped.
 */
@Composable
internal fun AnimatedContentScope.RegisterAndLoginComponent(navController: NavHostControllers) {
    RegisterAndLoginDestination(navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
}
