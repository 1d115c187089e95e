/*
 * Draws a bottom navigation item's icon, loading a painter from the item's resource id.
 */
package com.welnolix.feature.common.bottom_navigation

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

@Composable
internal fun ScreenIcon(
    screen: BottomNavigationItem,
) {
    Icon(
        painter = painterResource(id = screen.icon),
        contentDescription = "",
    )
}
