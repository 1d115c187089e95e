/*
 * Draws a centred circular progress indicator inside a full-width box.
 */
package com.welnolix.compose.loader

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

const val KEY_LOADER_ITEM = "KEY_LOADER_ITEM"

@Composable
private fun CircleLoader() {
    // Tinted with the theme's onPrimary colour, so it is meant to sit on a primary-coloured
    // surface.
    CircularProgressIndicator(
        color = MaterialTheme.colors.onPrimary,
    )
}

@Composable
fun LoaderWidget() {
    // heightIn comes before padding, so the 42 dp minimum includes the 8 dp padding on each side,
    // leaving at least 26 dp inside.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 42.dp)
            .padding(8.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircleLoader()
    }
}
