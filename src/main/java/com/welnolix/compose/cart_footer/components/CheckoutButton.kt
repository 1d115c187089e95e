/*
 * Draws a checkout button that fills the available width, with rounded corners and the theme's
 * secondary color. Tapping it calls the supplied callback, and it shows the localized checkout
 * label centered on one line.
 */
package com.welnolix.compose.cart_footer.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.welnolix.compose.R

@Composable
fun BaseCartCheckoutButton(
    onCheckoutClick: () -> Unit
) = with(LocalContext.current.resources) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .height(50.dp)
            .clip(MaterialTheme.shapes.medium)
            .background(MaterialTheme.colors.secondary)
            .clickable { onCheckoutClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            overflow = TextOverflow.Ellipsis,
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h4,
            text = getString(R.string.checkout),
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}
