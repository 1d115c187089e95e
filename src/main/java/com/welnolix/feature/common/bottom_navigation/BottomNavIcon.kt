package com.welnolix.feature.common.bottom_navigation

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp
import com.welnolix.arthas.compose.NumberOfCartItems

private const val CART_ROUTE = "CartNav"

/**
 * The tab's icon. The cart tab also carries the cart badge, and the icon pulses when the count
 * changes.
 */
@Composable
internal fun BottomNavIcon(
    screen: BottomNavigationItem,
    cartAnimation: NumberOfCartItems,
    isCurrent: Boolean
) {
    val isScaled = remember { mutableStateOf(false) }
    val scale by animateFloatAsState(targetValue = if (isScaled.value) 1.2f else 1f, label = "scale")
    if (screen.route == CART_ROUTE) {
        LaunchedEffect(cartAnimation.count) {
            if (cartAnimation.count.isNotEmpty()) scalePulse(isScaled)
        }
    }
    Box(modifier = Modifier.scale(scale), contentAlignment = Alignment.TopEnd) {
        ScreenIcon(screen)
        if (screen.route == CART_ROUTE) {
            // CircleConstraints puts the circle 10dp or more below the badge's top.
            Box(modifier = Modifier.offset(x = 12.dp, y = (-12).dp)) {
                CartBadge(cartAnimation, isCurrent)
            }
        }
    }
}
