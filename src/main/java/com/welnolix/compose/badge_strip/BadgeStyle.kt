/*
 * Sealed base type for the badge sizes matched by the badge widgets.
 */
package com.welnolix.compose.badge_strip

sealed class BadgeStyle
