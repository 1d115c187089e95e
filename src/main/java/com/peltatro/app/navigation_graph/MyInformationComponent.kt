package com.peltatro.app.navigation_graph

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.welnolix.arthas.compose.NavHostControllers
import com.peltatro.my_account.my_information.ui.MyInformation

/**
 * The body of NavGraph's "MyInformation" route: the customer's information form with its back
 * stack entry's arguments. navigation-compose provides the destination's back stack entry as the
 * local ViewModelStoreOwner, also while the screen animates out after being popped.
 */
@Composable
internal fun AnimatedContentScope.MyInformationComponent(navController: NavHostControllers) {
    val entry = LocalViewModelStoreOwner.current as NavBackStackEntry
    // An entry without arguments gets an empty Bundle, so the screen never receives null.
    MyInformation(entry.arguments ?: Bundle(), navController)
}
