package com.welnolix.compose.single_deal.prices.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

/**
 * Draws the current price as bold text on one full-width line, ending in an ellipsis when it does
 * not fit, in the colour the caller passes.
 */
@Composable
fun BasePrice(price: String, color: Color) {
    Text(
        text = price,
        modifier = Modifier.fillMaxWidth(),
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.h1.copy(
            fontWeight = FontWeight.Bold,
        )
    )
}
