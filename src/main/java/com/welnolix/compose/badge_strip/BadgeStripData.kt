/*
 * Holds one badge's label text and an optional icon that may be null.
 */
package com.welnolix.compose.badge_strip

data class BadgeStripData(
    val label: String,
    val icon: Int?
)
