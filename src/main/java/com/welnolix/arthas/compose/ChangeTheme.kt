/*
 * Effect carrying a single Compose color, named for a theme change.
 */
package com.welnolix.arthas.compose

import androidx.compose.ui.graphics.Color
import com.welnolix.arthas.view_model.Effect

data class ChangeTheme constructor(val color: Color): Effect
