package com.peltatro.app.navigation_graph

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.welnolix.arthas.compose.NavHostControllers
import com.peltatro.categories.categories.ui.CategoriesScreen
import kotlin.jvm.internal.Lambda

/**
 * Hosts CategoriesScreen; scope is unused.
 */
internal class NavGraphCategoriesDestination(private val navController: NavHostControllers) :
    Lambda<Unit>(4) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // An entry without arguments gets an empty Bundle, so the screen never receives null and
        // sees every key as absent.
        val navDestinationArgs = entry.arguments ?: Bundle()
        CategoriesScreen(
            navDestinationArgs,
            navController
        )
    }
}

/**
 * The body of NavGraph's "CategoriesScreen" route. navigation-compose provides the destination's back stack
 * entry as the local ViewModelStoreOwner, also while the screen animates out after being popped.
 */
@Composable
internal fun AnimatedContentScope.CategoriesScreenComponent(navController: NavHostControllers) {
    NavGraphCategoriesDestination(navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
}
