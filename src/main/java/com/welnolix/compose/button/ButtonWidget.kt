/*
 * Draws one tappable bar from a ButtonItem. The outer box only holds the bottom gap. The inner box
 * clips the shape, fills the colour and takes the tap. A single centred text line shows the title.
 */
package com.welnolix.compose.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * A full-width 44dp button in the item's colours; a tap passes the item key to onButtonClick.
 * bottomPadding is added below the button, outside the tap area.
 */
@Composable
fun ButtonWidget(item: ButtonItem) {
    // The padding sits on this outer box, so the button's 44dp is kept and the whole slot is 44dp
    // plus bottomPadding tall.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = item.bottomPadding)
    ) {
        // Clip comes before background and clickable, so both the fill and the ripple area follow
        // the theme's medium shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .clip(MaterialTheme.shapes.medium)
                .background(item.buttonColor)
                .clickable { item.onButtonClick(item.key) },
            contentAlignment = Alignment.Center
        ) {
            // fillMaxWidth with TextAlign.Center centres the title across the button, and a title
            // wider than the button is cut to one line ending in an ellipsis.
            Text(
                text = item.title,
                modifier = Modifier.fillMaxWidth(),
                color = item.textColor,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.h3
            )
        }
    }
}
