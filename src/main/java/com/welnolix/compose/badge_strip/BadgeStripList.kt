/*
 * Wraps an ordered list of badge entries as one strip value.
 */
package com.welnolix.compose.badge_strip

data class BadgeStripList(val list: List<BadgeStripData>)
