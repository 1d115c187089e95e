package com.peltatro.app.navigation_graph

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.welnolix.arthas.compose.NavHostControllers
import com.peltatro.web_view.blank_web_view.ui.BlankWebView
import kotlin.jvm.internal.Lambda

/**
 * Hosts BlankWebView; scope is unused.
 */
internal class NavGraphBlankWebViewDestination(private val navController: NavHostControllers) :
    Lambda<Unit>(4) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // An entry without arguments gets an empty Bundle, so BlankWebView never receives null and
        // reads every key as absent.
        val navDestinationArgs = entry.arguments ?: Bundle()
        BlankWebView(
            navDestinationArgs,
            navController
        )
    }
}

/**
 * The body of NavGraph's "BLANK_WEB_VIEW" route. navigation-compose provides the destination's back stack
 * entry as the local ViewModelStoreOwner, also while the screen animates out after being popped.
 */
@Composable
internal fun AnimatedContentScope.BlankWebViewComponent(navController: NavHostControllers) {
    NavGraphBlankWebViewDestination(navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
}
