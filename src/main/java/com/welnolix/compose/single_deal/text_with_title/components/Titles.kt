/*
 * Draws a section title as full-width Text in the theme's h3 style with the caller's color; unlike
 * Description, it still draws when the title is empty.
 */
package com.welnolix.compose.single_deal.text_with_title.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun Title(title: String, color: Color) {
    Text(
        modifier = Modifier.fillMaxWidth(),
        text = title,
        color = color,
        style = MaterialTheme.typography.h3,
    )
}
