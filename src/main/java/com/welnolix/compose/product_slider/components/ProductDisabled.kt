package com.welnolix.compose.product_slider.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.welnolix.style.ui.theme.redVeinsBlood

/**
 * The tilted sold-out or timed-out badge laid over a product card's image. Rotation changes only
 * drawing, so the badge still takes its unrotated 110x34 dp.
 */
@Composable
fun ProductDisabled(labelText: String) {
    Box(
        modifier = Modifier
            .rotate(-15f)
            .width(110.dp)
            .height(34.dp)
            .clip(MaterialTheme.shapes.medium)
            .background(redVeinsBlood),
        contentAlignment = Alignment.Center
    ) {
        // One ellipsized line keeps a long label inside the badge.
        Text(
            text = labelText,
            color = MaterialTheme.colors.primary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.h6,
        )
    }
}
