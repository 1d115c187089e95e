/*
 * Describes one snackbar's text, colour and duration, defaulting to colorBlackCobalt and short
 * display.
 */
package com.welnolix.compose.snack

import androidx.compose.material.SnackbarDuration
import androidx.compose.ui.graphics.Color

data class ShowSnack(
    var string: String = "",
    val colorId: Color = colorBlackCobalt,
    val duration: SnackbarDuration = SnackbarDuration.Short
)
