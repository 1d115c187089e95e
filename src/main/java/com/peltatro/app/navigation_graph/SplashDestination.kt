@file:OptIn(
    ExperimentalComposeUiApi::class, ExperimentalMaterialApi::class, ExperimentalAnimationApi::class,
    FlowPreview::class
)

package com.peltatro.app.navigation_graph

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.welnolix.arthas.compose.NavHostControllers
import kotlinx.coroutines.FlowPreview
import com.welnolix.on_boarding.splash.ui.SplashScreen

/**
 * Shows the splash screen for a back stack entry.
 */
internal class SplashDestination(
    private val navController: NavHostControllers
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // An entry without arguments gets an empty Bundle, so the screen never receives null.
        SplashScreen(
            entry.arguments ?: Bundle(), navController
        )
    }
}

/**
 * The body of NavGraph's "SplashScreen" route. navigation-compose provides the destination's
 * back stack entry as the local ViewModelStoreOwner, also while the screen animates out after
 * being popped.
 */
@Composable
internal fun AnimatedContentScope.SplashScreenComponent(navController: NavHostControllers) {
    SplashDestination(navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
}
