/*
 * Opaque RGB colour, with alpha defaulting to full, used as ShowSnack's default.
 */
package com.welnolix.compose.snack

import androidx.compose.ui.graphics.Color

val colorBlackCobalt = Color(36, 36, 46)
