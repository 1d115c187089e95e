package com.peltatro.app.navigation_graph

import android.os.Bundle
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.feature.common.bottom_sheets.need_help.ui.NeedHelpBottomSheet

/**
 * The body of NavGraph's "NEED_HELP_BOTTOM_SHEET" route: the sheet with its back stack entry's arguments.
 */
@Composable
internal fun ColumnScope.NeedHelpBottomSheetComponent(navController: NavHostControllers) {
    val entry = LocalViewModelStoreOwner.current as NavBackStackEntry
    // An entry without arguments gets an empty Bundle, so the sheet never receives null.
    NeedHelpBottomSheet(entry.arguments ?: Bundle(), navController)
}
