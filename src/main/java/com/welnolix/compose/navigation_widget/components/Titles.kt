/*
 * Provides a centred, semi-bold 13sp title for navigation widget items, drawn in the theme's
 * onBackground colour with the project font family.
 */
package com.welnolix.compose.navigation_widget.components

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.welnolix.style.ui.theme.fonts

@Composable
fun Title(label: String) {
    // Text longer than two lines is cut and ends with an ellipsis, and the 16sp line height keeps
    // the two lines evenly spaced.
    Text(
        text = label,
        color = MaterialTheme.colors.onBackground,
        fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
        fontFamily = fonts, textAlign = TextAlign.Center,
        lineHeight = 16.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
    )
}
