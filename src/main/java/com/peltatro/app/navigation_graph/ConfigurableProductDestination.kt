/*
 * Shows the configurable product bottom sheet. The ColumnScope extension treats the local
 * ViewModelStoreOwner as the back stack entry and wraps the controller in a
 * ConfigurableProductDestination, whose invoke passes the entry's arguments and the controller to
 * ConfigurableProductBottomSheet.
 */
package com.peltatro.app.navigation_graph

import android.os.Bundle
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.feature.common.bottom_sheets.configurable_product.ui.ConfigurableProductBottomSheet

internal class ConfigurableProductDestination(
    private val navController: NavHostControllers,
){

    @Composable
    operator fun invoke(bottomSheet: ColumnScope, entry: NavBackStackEntry) {
        // A missing arguments Bundle becomes an empty one, so the sheet never gets null.
        ConfigurableProductBottomSheet(
            entry.arguments ?: Bundle(), navController
        )
    }
}

/**
 * The body of NavGraph's "CONFIGURABLE_PRODUCT_BOTTOM_SHEET" route. The bottom sheet navigator provides the destination's
 * back stack entry as the local ViewModelStoreOwner.
 */
@Composable
internal fun ColumnScope.ConfigurableProductBottomSheetComponent(navController: NavHostControllers) {
    // The cast throws if the owner is not a NavBackStackEntry.
    ConfigurableProductDestination(navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
}
