/*
 * Draws a single-line bottom sheet title in a fixed medium-weight style, centered unless the
 * caller asks for left alignment.
 */
package com.welnolix.compose.base

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

/**
 * The default title color is read from MaterialTheme during composition, so it follows the theme
 * at the call site.
 */
@Composable
fun BottomSheetTitle(
    title: String,
    modifier: Modifier = Modifier,
    leftAlignHeader: Boolean = false,
    titleColor: Color = MaterialTheme.colors.onPrimary
) {
    // The text fills the full width so that the alignment takes effect, and text longer than one
    // line is cut off with an ellipsis.
    Text(
        text = title,
        modifier = modifier.fillMaxWidth(),
        color = titleColor,
        fontSize = 17.sp,
        fontWeight = FontWeight.Medium,
        textAlign = if (leftAlignHeader) TextAlign.Start else TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
