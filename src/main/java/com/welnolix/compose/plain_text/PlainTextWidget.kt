package com.welnolix.compose.plain_text

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The item's text over the full width, in the theme's body text on the screen background,
 * wrapping onto as many lines as it needs.
 */
@Composable
fun PlainTextWidget(item: PlainTextWidgetItem) {
    Text(
        text = item.text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 8.dp, end = 8.dp),
        color = MaterialTheme.colors.onBackground,
        style = MaterialTheme.typography.body2
    )
}
