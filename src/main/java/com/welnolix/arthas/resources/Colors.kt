/*
 * Two opaque RGB colours; colorBlackCobalt is ErrorSnack's default style colour.
 */
package com.welnolix.arthas.resources

import androidx.compose.ui.graphics.Color

val colorRedBrick = Color(0xC9, 0x1F, 0x1F)
val colorBlackCobalt = Color(0x24, 0x24, 0x2E)
