/*
 * Shows SingleProductScreen for the route that NavGraph names SingleDeal. SingleDealComponent
 * reads the back stack entry from LocalViewModelStoreOwner, and NavGraphSingleProductDestination
 * passes that entry's argument Bundle and the NavHostControllers to the screen. The file-level
 * opt-in applies these four experimental markers to every declaration in the file.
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
import com.peltatro.single_product.single_product.ui.SingleProductScreen
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.FlowPreview

internal class NavGraphSingleProductDestination(private val navController: NavHostControllers) :
    Lambda<Unit>(4) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Missing arguments are replaced with an empty Bundle rather than passed on as null.
        val navDestinationArgs = entry.arguments ?: Bundle()
        SingleProductScreen(
            navDestinationArgs,
            navController
        )
    }
}

/**
 * The body of NavGraph's "SingleDeal" route. navigation-compose provides the destination's back stack
 * entry as the local ViewModelStoreOwner, also while the screen animates out after being popped.
 */
@Composable
internal fun AnimatedContentScope.SingleDealComponent(navController: NavHostControllers) {
    // The owner is cast without a check, so this throws ClassCastException when composed outside a
    // NavHost destination.
    NavGraphSingleProductDestination(navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
}
