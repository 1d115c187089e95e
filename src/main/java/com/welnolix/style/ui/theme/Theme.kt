package com.welnolix.style.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The app's Material 2 roles: screens draw on primary (white) and write in onPrimary (purple);
 * primaryVariant dims sold-out and timed-out items and onSecondary is the text on it; secondary is
 * the fill of buy buttons, which carry onBackground text, and fades into secondaryVariant.
 * Controls that need a coloured primary (text fields, switches) get their own palettes in
 * com.welnolix.compose.theme.
 */
private val LightColorPalette = lightColors(
    primary = Color.White,
    primaryVariant = whitePurple200,
    secondary = greenTea,
    secondaryVariant = Color(0xFF8CC152),
    background = whitePurple,
    surface = Color.White,
    error = redVeinsBlood,
    onPrimary = purple,
    onSecondary = Color.White,
    onBackground = Color.Black,
    onSurface = Color.Black,
    onError = Color.White
)

/**
 * Material 3 components (date and time pickers, checkboxes, icons) read these roles, where primary
 * is the accent and onPrimary the text on it.
 */
private val LightColorSchemeM3 = lightColorScheme(
    primary = purple,
    onPrimary = Color.White,
    secondary = greenTea,
    onSecondary = Color.Black,
    background = whitePurple,
    onBackground = Color.Black,
    surface = Color.White,
    onSurface = Color.Black,
    outline = whitePurple300,
    outlineVariant = whitePurple50,
    error = redVeinsBlood,
    onError = Color.White
)

/**
 * Provides both the Material 2 and the Material 3 theme, so components of either library inside
 * content get the app's colours, shapes and type. There is one, light, palette: screens and sheets
 * draw on fixed white surfaces, where light-on-dark text would not read.
 */
@Composable
fun BaseEcommerceTheme(content: @Composable () -> Unit) {
    androidx.compose.material3.MaterialTheme(
        colorScheme = LightColorSchemeM3,
        shapes = shapesM3,
        typography = TypographyM3
    ) {
        MaterialTheme(
            colors = LightColorPalette,
            typography = Typography,
            shapes = shapes,
            content = content
        )
    }
}
