/*
 * Snackbar styling: a color plus an optional image id, which defaults to null.
 */
package com.welnolix.arthas.extensions

import androidx.compose.ui.graphics.Color

data class SnackBarStyle(
    val color: Color,
    val imageId: Int? = null,
)
