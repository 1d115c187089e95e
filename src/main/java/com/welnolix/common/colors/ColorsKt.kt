/*
 * Fixed RGB palette for Compose, where Color(r, g, b) takes 0–255 channels at full alpha. The two
 * background colors reuse palette entries as gradient ends.
 */
@file:JvmName("ColorsKt")

package com.welnolix.common.colors

import androidx.compose.ui.graphics.Color

val colorBlueEyes = Color(145, 164, 212)
val colorBlueHearth = Color(19, 28, 74)
val colorBlueDeepOcean = Color(13, 17, 36)
val colorIce = Color(93, 106, 150)
val colorRedBrick = Color(244, 95, 95)
val colorBlueDick = Color(40, 48, 87)

val colorPrimary = Color(55, 146, 247)
val colorCyan = Color(31, 114, 206)

val colorBackgroundTop = colorBlueHearth
val colorBackgroundBottom = colorBlueDeepOcean
