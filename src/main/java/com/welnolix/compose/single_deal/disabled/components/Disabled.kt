/*
 * Draws one label as a diagonal banner: a full-width strip 72 dp tall, turned 45 degrees
 * counterclockwise, filled with the theme's onPrimary colour, with the text centred in the primary
 * colour.
 */
package com.welnolix.compose.single_deal.disabled.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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

@Composable
fun SingleDealDisabled(label: String) {
    val theme = MaterialTheme
    Box(
        modifier = Modifier
            .rotate(-45F)
            .fillMaxWidth()
            .height(72.dp)
            .clip(theme.shapes.medium)
            .background(theme.colors.onPrimary),
        contentAlignment = Alignment.Center
    ){
        // Long labels are cut to one line with an ellipsis instead of wrapping across the banner.
        Text(
            text = label,
            modifier = Modifier
                .fillMaxWidth(),
            color = theme.colors.primary,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = theme.typography.h1
        )
    }
}
