/*
 * Wraps composable content in Material themes whose colour palettes, shapes and typography are
 * built here or imported from the style package. BaseTextInputTheme sets the Material 3 theme.
 * CustomSwitchTheme and CustomTextInputTheme set the Material 2 theme. Components read colours
 * from the nearest MaterialTheme of their own library, so a Material 3 component inside a Material
 * 2 wrapper does not see that wrapper's palette, and the reverse also holds.
 */
package com.welnolix.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.welnolix.style.ui.theme.greenTea
import com.welnolix.style.ui.theme.purple
import com.welnolix.style.ui.theme.purple700
import com.welnolix.style.ui.theme.purple900
import com.welnolix.style.ui.theme.redVeinsBlood
import com.welnolix.style.ui.theme.shapes
import com.welnolix.style.ui.theme.shapesM3
import com.welnolix.style.ui.theme.Typography
import com.welnolix.style.ui.theme.TypographyM3
import com.welnolix.style.ui.theme.whitePurple
import com.welnolix.style.ui.theme.whitePurple200
import com.welnolix.style.ui.theme.whitePurple300
import com.welnolix.style.ui.theme.whitePurple50

private val DarkColorPalette = darkColors(
    primary = Color.White,
    primaryVariant = purple900,
    secondary = greenTea,
    secondaryVariant = Color.Black,
    background = purple700,
    surface = purple,
    onPrimary = Color.White,
    onSecondary = Color.White,
    onBackground = Color.White,
    onSurface = Color.White,
)

private val LightColorPalette = lightColors(
    primary = purple,
    primaryVariant = whitePurple200,
    secondary = greenTea,
    secondaryVariant = Color.Black,
    background = whitePurple,
    surface = Color.White,
    onPrimary = purple,
    onSecondary = Color.White,
    onBackground = Color.Black,
    onSurface = whitePurple200,
    onError = Color.Red
)

private val CustomLightColorPalette = lightColors(
    primary = purple,
    primaryVariant = whitePurple200,
    secondary = greenTea,
    secondaryVariant = Color.Black,
    background = whitePurple,
    surface = Color.White,
    onPrimary = purple,
    onSecondary = Color.White,
    onBackground = Color.Black,
    onSurface = Color.White,
)

/**
 * Material 2 text fields take their focused colours from primary and their unfocused indicator and
 * label colours from onSurface. Here those come from purple and whitePurple300.
 */
private val TextFieldLightColorPalette = lightColors(
    primary = purple,
    primaryVariant = whitePurple300,
    secondary = greenTea,
    secondaryVariant = Color.Black,
    background = whitePurple,
    surface = Color.White,
    onPrimary = purple,
    onSecondary = whitePurple300,
    onBackground = Color.Black,
    onSurface = whitePurple300
)

/**
 * Every accent slot is purple and every background, surface and on-colour slot is whitePurple50. A
 * Material 2 switch reading these slots therefore draws its checked parts in purple and its
 * unchecked parts in whitePurple50.
 */
private val CustomSwitchPalette = lightColors(
    primary = purple,
    primaryVariant = purple,
    secondary = purple,
    secondaryVariant = purple,
    background = whitePurple50,
    surface = whitePurple50,
    onPrimary = whitePurple50,
    onSecondary = whitePurple50,
    onBackground = whitePurple50,
    onSurface = whitePurple50,
    onError = Color.Red
)

/**
 * The ColorScheme constructor is called directly, so every role is given explicitly rather than
 * derived. Primary roles are purple. Secondary, outline and scrim roles are mostly whitePurple50.
 * Tertiary, background and surface roles are black, and error roles are redVeinsBlood.
 */
private val LightColorPaletteM3 = ColorScheme(
    primary = purple,
    onPrimary = purple,
    primaryContainer = purple,
    onPrimaryContainer = purple,
    inversePrimary = purple,
    secondary = whitePurple50,
    onSecondary = purple,
    secondaryContainer = purple,
    onSecondaryContainer = purple,
    tertiary = Color.Black,
    onTertiary = Color.Black,
    tertiaryContainer = Color.Black,
    onTertiaryContainer = Color.Black,
    background = Color.Black,
    onBackground = Color.Black,
    surface = Color.Black,
    onSurface = Color.Black,
    surfaceVariant = Color.Black,
    onSurfaceVariant = Color.Black,
    surfaceTint = Color.Black,
    inverseSurface = Color.Black,
    inverseOnSurface = Color.Black,
    error = redVeinsBlood,
    onError = redVeinsBlood,
    errorContainer = redVeinsBlood,
    onErrorContainer = redVeinsBlood,
    outline = whitePurple50,
    outlineVariant = whitePurple50,
    scrim = whitePurple50,
)

@Composable
fun BaseTextInputTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit,
) {
    // This is the Material 3 MaterialTheme imported above, so only Material 3 components inside
    // content pick up this colour scheme, shapes and typography.
    MaterialTheme(
        colorScheme = LightColorPaletteM3,
        shapes = shapesM3,
        typography = TypographyM3,
        content = content
    )
}

@Composable
fun CustomSwitchTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit,
) {
    // The fully qualified name is needed because the imported MaterialTheme is the Material 3 one.
    // Naming the package selects the Material 2 theme, which takes Colors from lightColors rather
    // than a ColorScheme.
    androidx.compose.material.MaterialTheme(
        colors = CustomSwitchPalette,
        typography = Typography,
        shapes = shapes,
        content = content
    )
}

@Composable
fun CustomTextInputTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit,
) {
    // This uses Material 2 for the same reason as CustomSwitchTheme, so the
    // TextFieldLightColorPalette colours reach only Material 2 text fields placed inside content.
    androidx.compose.material.MaterialTheme(
        colors = TextFieldLightColorPalette,
        typography = Typography,
        shapes = shapes,
        content = content
    )
}
