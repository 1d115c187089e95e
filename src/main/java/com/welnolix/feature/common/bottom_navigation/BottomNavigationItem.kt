/*
 * Describes one bottom navigation entry as a route string plus string and drawable resource IDs.
 */
package com.welnolix.feature.common.bottom_navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

open class BottomNavigationItem(
    val route: String,
    @StringRes
    val string: Int,
    @DrawableRes
    val icon: Int,
)
