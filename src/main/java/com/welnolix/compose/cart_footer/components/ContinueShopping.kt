/*
 * Draws the continue-shopping action as an outlined box on the theme background with an onPrimary
 * border. Tapping it calls the given callback, and it shows the continue-shopping label in
 * uppercase on a single line.
 */
package com.welnolix.compose.cart_footer.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
fun BaseContinueShopping(
    onContinueShoppingClick: () -> Unit
) = with(LocalContext.current.resources) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .height(50.dp)
            .clip(MaterialTheme.shapes.medium)
            .background(MaterialTheme.colors.background)
            .border(1.dp, MaterialTheme.colors.onPrimary, MaterialTheme.shapes.medium)
            .clickable { onContinueShoppingClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            overflow = TextOverflow.Ellipsis,
            color = MaterialTheme.colors.onPrimary,
            style = MaterialTheme.typography.button,
            text = getString(R.string.continue_shopping).uppercase(),
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}
