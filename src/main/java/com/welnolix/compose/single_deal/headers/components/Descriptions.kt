/*
 * Shows a deal header's description as full-width body1 text in the color the caller passes, and
 * draws nothing when the string is empty.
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
public fun BaseHeaderDescription(
    description: String,
    color: Color
) {
    // An empty description emits no Text, so it takes no space. With no maxLines limit, a long
    // description wraps instead of being cut.
    if (description.isNotEmpty()) {
        Text(
            text = description,
            modifier = Modifier.fillMaxWidth(),
            color = color,
            style = MaterialTheme.typography.body1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
