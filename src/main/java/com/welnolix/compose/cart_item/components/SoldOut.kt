/*
 * Draws a full-width red banner with a small centered label, for marking a cart item as
 * unavailable. The one composable takes only the text; the shape, colors and sizes come from the
 * theme and fixed values.
 */
package com.welnolix.compose.cart_item.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welnolix.style.ui.theme.redVeinsBlood

@Composable
fun BaseCartDisabled(label: String) {
    // Clipping comes before the background so the red fill follows the theme's medium shape. The
    // minimum height is only 30dp, so a longer label can still make the box taller.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 30.dp)
            .clip(shape = MaterialTheme.shapes.medium)
            .background(color = redVeinsBlood),
        contentAlignment = Alignment.Center
    ) {
        // The 8dp side padding keeps the text clear of the clipped corners.
        Text(
            text = label,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
            color = MaterialTheme.colors.primary,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis
        )
    }
}
