/*
 * Draws a single-line label centered on a full-width mustard strip, 30 dp tall with medium rounded
 * corners. The caller builds the AnnotatedString, so any styled spans come from there.
 */
package com.welnolix.compose.cart_item.components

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
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welnolix.style.ui.theme.mustard

@Composable
internal fun BaseCartItemsLeft(label: AnnotatedString) {
    // clip comes before background, so the mustard fill is cut to the rounded shape; in the
    // reverse order the corners would be painted square.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(30.dp)
            .clip(MaterialTheme.shapes.medium)
            .background(mustard),
        contentAlignment = Alignment.Center
    ) {
        // One line with Ellipsis keeps the text inside the fixed 30 dp height, so long labels are
        // cut short instead of wrapping. Span styles in the label override the onBackground color
        // for their ranges.
        Text(
            text = label,
            modifier = Modifier,
            color = MaterialTheme.colors.onBackground,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
