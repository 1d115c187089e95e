package com.welnolix.style.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

/**
 * Corner radius of the medium shape. Cards also use it as their shadow elevation, and images that
 * fill a card's top round their corners by it so they follow the card's clip.
 */
val baseCornerRadius = 8.dp

val shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(baseCornerRadius),
    large = RoundedCornerShape(16.dp)
)

/**
 * Matches shapes slot for slot (small, medium, large); the Material 3 slots around them keep their
 * defaults. Change both together.
 */
val shapesM3 = androidx.compose.material3.Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(baseCornerRadius),
    large = RoundedCornerShape(16.dp)
)
