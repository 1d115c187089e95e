/*
 * Renders a full-width heading line in the theme's h3 style, recoloured to onBackground.
 */
package com.welnolix.compose.my_account.language_switcher.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Copying the h3 style changes only its colour and keeps the theme's other font settings.
 */
@Composable
fun Label(label: String) = Text(
    label, modifier = Modifier.fillMaxWidth(),
    style = MaterialTheme.typography.h3.copy(
        color = MaterialTheme.colors.onBackground
    )
)
