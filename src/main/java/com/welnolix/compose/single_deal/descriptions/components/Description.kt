/*
 * Shows a deal's description as full-width body text, taking color and type style from the current
 * MaterialTheme.
 */
package com.welnolix.compose.single_deal.descriptions.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The text is drawn as given; an empty string still takes up a full-width line.
 */
@Composable
fun SingleDealDescription(description: String) {
    Text(
        text = description,
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colors.onBackground,
        style = MaterialTheme.typography.body1
    )
}
