/*
 * Draws a fixed-width rounded box with centered, styled text, used for an items-left label.
 */
package com.welnolix.compose.single_deal.item_left.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun BaseItemLeft(label: AnnotatedString) {
    // Clipping to the theme's medium shape comes before the background, so the 10% alpha onPrimary
    // fill follows the rounded corners.
    Column(
        modifier = Modifier
            .width(126.dp)
            .clip(MaterialTheme.shapes.medium)
            .background(MaterialTheme.colors.onPrimary.copy(alpha = 0.1f)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The text fills the 126 dp column so centering spans the whole box; 16 dp padding per
        // side leaves 94 dp for text, and overflow ends in an ellipsis.
        Text(
            text = label,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis
        )
    }
}
