package com.peltatro.app.navigation_graph

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.welnolix.arthas.compose.NavHostControllers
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
