/*
 * Shows a deal header's title as one full-width h3 line in the color the caller passes, and skips
 * it when the string is empty.
 */
package com.welnolix.compose.single_deal.headers.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow

@Composable
public fun BaseHeaderTitle(
    title: String,
    color: Color
) {
    // An empty title emits nothing. Otherwise maxLines of 1 with Ellipsis cuts a long title to a
    // single line that ends in an ellipsis.
    if (title.isNotEmpty()) {
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = color,
            style = MaterialTheme.typography.h3,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
