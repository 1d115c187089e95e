package com.peltatro.app.navigation_graph

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.welnolix.arthas.compose.NavHostControllers
import com.peltatro.categories.list_category.ui.ListCategoryScreen
import kotlin.jvm.internal.Lambda

/**
 * Hosts ListCategoryScreen; scope is unused.
 */
internal class NavGraphListCategoryDestination(private val navController: NavHostControllers) :
    Lambda<Unit>(4) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // An entry without arguments gets an empty Bundle, so ListCategoryScreen never receives
        // null and reads every key as absent.
        val navDestinationArgs = entry.arguments ?: Bundle()
        ListCategoryScreen(
            navDestinationArgs,
            navController
        )
    }
}

/**
 * The body of NavGraph's "ListCategory" route. navigation-compose provides the destination's back stack
 * entry as the local ViewModelStoreOwner, also while the screen animates out after being popped.
 */
@Composable
internal fun AnimatedContentScope.ListCategoryComponent(navController: NavHostControllers) {
    NavGraphListCategoryDestination(navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
}
