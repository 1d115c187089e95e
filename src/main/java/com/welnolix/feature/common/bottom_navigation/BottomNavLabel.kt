package com.welnolix.feature.common.bottom_navigation

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * The tab's title; screen.string must be a string resource id.
 */
@Composable
internal fun BottomNavLabel(
    screen: BottomNavigationItem,
) {
    Text(text = stringResource(id = screen.string), maxLines = 1)
}
