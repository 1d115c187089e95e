/*
 * Emits one navigation effect to the "BottomNavigation" route on the main nav controller.
 */
package com.peltatro.cart.cart

import androidx.navigation.NavOptions
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.StateOrEffect
import kotlinx.coroutines.flow.FlowCollector

/** Navigates to the bottom-navigation route, popping the back stack up to it. */
internal class NavigateToBottomAction() {
    suspend operator fun invoke(collector: FlowCollector<StateOrEffect>) {
        // Inclusive pop-up without saved state removes the existing BottomNavigation entry and
        // everything above it, so only the new entry sits at that position.
        collector.emit(
            NavigationTo(
                destination = "BottomNavigation",
                navControllerType = NavControllerType.Main,
                navOptions = NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setPopUpTo("BottomNavigation", true, false)
                    .build()
            )
        )
    }
}
