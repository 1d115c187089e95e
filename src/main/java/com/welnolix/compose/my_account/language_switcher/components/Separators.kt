/*
 * Draws a thin full-width divider line tinted with the theme's primaryVariant colour.
 */
package com.welnolix.compose.my_account.language_switcher.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * An empty Spacer with a 1.dp height and a background serves as the line, and alpha 0.3 keeps it
 * faint against the content.
 */
@Composable
fun Separator() = Spacer(
    Modifier
        .fillMaxWidth()
        .height(1.dp)
        .background(MaterialTheme.colors.primaryVariant.copy(alpha = .3f))
)
