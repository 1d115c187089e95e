/*
 * Draws a disclaimer item's text in the theme's h5 style. Only the color (dark gray) and the font
 * size (13sp) are overridden; all other h5 attributes are kept.
 */
package com.welnolix.compose.disclaimer_label

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
fun DisclaimerLabelWidget(
    item: DisclaimerLabelItem,
) {
    val color = Color.DarkGray
    Text(
        text = item.text,
        style = MaterialTheme.typography.h5.copy(color = color, fontSize = 13.sp),
    )
}
