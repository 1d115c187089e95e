/*
 * Locates a clicked item by lazy-column row, plus slider position when present.
 */
package com.welnolix.compose.navigation_widget

data class NavigationWidgetClick(
    val positionInLazyColumn: Int,
    val positionInSlider: Int? = null,
)
