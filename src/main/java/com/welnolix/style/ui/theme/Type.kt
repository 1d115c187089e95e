/*
 * Defines the app's text styles for both Material and Material 3 theming. One font family built
 * from four bundled weights feeds every style. The Material 3 set copies the Material set slot for
 * slot with the same sizes and weights, so screens built on either library render text alike.
 * Every style uses a 25sp line height.
 */
package com.welnolix.style.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.welnolix.style.R

/**
 * Maps each of the four bundled faces to a weight: Normal, Medium, SemiBold and Bold. These are
 * the only weights the styles below ask for, so each style resolves to one of these faces.
 */
val fonts = FontFamily(
    Font(
        R.font.visbycf_regular,
        FontWeight.Normal
    ),
    Font(
        R.font.visbycf_medium,
        FontWeight.Medium
    ),
    Font(
        R.font.visbycf_semibold,
        FontWeight.SemiBold
    ),
    Font(
        R.font.visbycf_bold,
        FontWeight.Bold
    )
)

/**
 * Slots not set here (subtitles, caption, overline) keep the library defaults and so do not use
 * this font family. Line height stays at 25sp whatever the size, so body2 at 13sp gets 12sp of
 * extra leading, while h1 at 22sp gets only 3sp.
 */
val Typography = Typography(
    h1 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 22.sp,
        lineHeight = 25.sp,
        fontFamily = fonts,
    ),
    h2 = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp,
        lineHeight = 25.sp,
        fontFamily = fonts,
    ),
    h3 = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 17.sp,
        lineHeight = 25.sp,
        fontFamily = fonts,
    ),
    h4 = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 15.sp,
        lineHeight = 25.sp,
        fontFamily = fonts,
    ),
    h5 = TextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 15.sp,
        lineHeight = 25.sp,
        fontFamily = fonts,
    ),
    h6 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp,
        lineHeight = 25.sp,
        fontFamily = fonts,
    ),
    body1 = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 15.sp,
        lineHeight = 25.sp,
        fontFamily = fonts,
    ),
    body2 = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 13.sp,
        lineHeight = 25.sp,
        fontFamily = fonts,
    ),
    button = TextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 17.sp,
        lineHeight = 25.sp,
        fontFamily = fonts,
    )
)

/**
 * Mirrors the Material set: displayLarge matches h1, displayMedium h2, displaySmall h3,
 * headlineMedium h4, headlineSmall h5, titleLarge h6, bodyLarge and bodyMedium body1 and body2,
 * and labelLarge button. Changing one set without the other makes text differ between the two
 * libraries. Slots left out use Material 3 defaults.
 */
val TypographyM3 = androidx.compose.material3.Typography(
    displayLarge = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 22.sp,
        lineHeight = 25.sp,
        fontFamily = fonts,
    ),
    displayMedium = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp,
        lineHeight = 25.sp,
        fontFamily = fonts,
    ),
    displaySmall = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 17.sp,
        lineHeight = 25.sp,
        fontFamily = fonts,
    ),
    headlineMedium = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 15.sp,
        lineHeight = 25.sp,
        fontFamily = fonts,
    ),
    headlineSmall = TextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 15.sp,
        lineHeight = 25.sp,
        fontFamily = fonts,
    ),
    titleLarge = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp,
        lineHeight = 25.sp,
        fontFamily = fonts,
    ),
    bodyLarge = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 15.sp,
        lineHeight = 25.sp,
        fontFamily = fonts,
    ),
    bodyMedium = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 13.sp,
        lineHeight = 25.sp,
        fontFamily = fonts,
    ),
    labelLarge = TextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 17.sp,
        lineHeight = 25.sp,
        fontFamily = fonts,
    ),
)
