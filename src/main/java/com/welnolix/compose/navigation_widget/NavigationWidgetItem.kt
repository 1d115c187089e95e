/*
 * One tappable widget entry with an image, a label, a numeric id and an untyped payload.
 */
package com.welnolix.compose.navigation_widget

data class NavigationWidgetItem(
    val id: Int,
    val imageUrl: String,
    val label: String,
    val payload: Any,
)
