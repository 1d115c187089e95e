/*
 * Provides Small as a stateless singleton subtype of BadgeStyle.
 */
package com.welnolix.compose.badge_strip

object Small : BadgeStyle()
