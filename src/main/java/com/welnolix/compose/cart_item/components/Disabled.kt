/*
 * Draws a single-line label centred on a rounded, filled band. The band is turned 45 degrees
 * counter-clockwise, and its width follows the screen width.
 */
package com.welnolix.compose.cart_item.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun BaseCartItemDisabled(label: String) {
    // The width is half the screen width less 16dp; a 360dp screen gives 164dp. Rotate changes
    // only drawing, so layout still reserves an unrotated 164 by 42dp box.
    val xRotationModifier = Modifier.rotate(-45f)
        .width(LocalConfiguration.current.screenWidthDp.dp / 2 - 16.dp)
        .height(42.dp)
    // Clip and background come after rotate in the chain, so the rounded band is drawn turned
    // along with the text.
    Box(
        modifier = xRotationModifier
            .clip(MaterialTheme.shapes.medium)
            .background(MaterialTheme.colors.onPrimary),
        contentAlignment = Alignment.Center
    ) {
        // One line with ellipsis keeps a long label inside the 42dp band.
        Text(
            label,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colors.primary,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
