/*
 * Defines a near-black color at roughly half opacity, alpha 124 of 255.
 */
package com.welnolix.arthas.compose.style

import androidx.compose.ui.graphics.Color

val dialogBackgroundColor = Color(
    red = 2,
    green = 2,
    blue = 2,
    alpha = 124)
