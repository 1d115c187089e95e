/*
 * Draws one line of text that fills the available width, using the theme's h3 style at medium
 * weight.
 */
package com.welnolix.compose.my_account.informations.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun Labels(
    label: String,
    color: Color = MaterialTheme.colors.onBackground
) {

    // Because softWrap is off and maxLines is 1, a long label is cut off with an ellipsis instead
    // of wrapping onto a second line.
    Text(
        text = label,
        modifier = Modifier.fillMaxWidth(),
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = MaterialTheme.typography.h3.copy(
            fontWeight = FontWeight.Medium,
            color = color,
        ),

        )
}
