/*
 * Renders GalleryScreen for a navigation destination. GalleryScreenComponent takes the back stack
 * entry from LocalViewModelStoreOwner and passes it to NavGraphGalleryDestination, which forwards
 * the entry's argument Bundle and the NavHostControllers to the screen. The file-wide opt-in
 * applies these four experimental markers to every declaration in the file.
 */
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
import com.peltatro.single_product.gallery.ui.GalleryScreen
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.FlowPreview

internal class NavGraphGalleryDestination(private val navController: NavHostControllers) :
    Lambda<Unit>(4) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Null arguments become an empty Bundle, so GalleryScreen always receives a Bundle.
        val navDestinationArgs = entry.arguments ?: Bundle()
        GalleryScreen(
            navDestinationArgs,
            navController
        )
    }
}

/**
 * The body of NavGraph's "GalleryScreen" route. navigation-compose provides the destination's back stack
 * entry as the local ViewModelStoreOwner, also while the screen animates out after being popped.
 */
@Composable
internal fun AnimatedContentScope.GalleryScreenComponent(navController: NavHostControllers) {
    // A new destination object is built on each recomposition; it holds only the controller, so
    // nothing carries over between calls. The cast fails when composed outside a NavHost
    // destination.
    NavGraphGalleryDestination(navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
}
