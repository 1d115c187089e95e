package com.welnolix.compose.single_deal.prices.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow

/**
 * Draws the old price as struck-through text on one full-width line, ending in an ellipsis when it
 * does not fit, in the colour the caller passes.
 */
@Composable
fun BaseOldPrice(oldPrice: String, color: Color) {
    Text(
        text = oldPrice,
        modifier = Modifier.fillMaxWidth(),
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.h2.copy(
            fontWeight = FontWeight.Medium,
            textDecoration = TextDecoration.LineThrough,
        )
    )
}
