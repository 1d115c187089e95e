/*
 * Draws a full-width, 50dp-tall rounded button in the theme's secondary colour that shows one line
 * of bold centred text and passes taps to the caller's optional callback.
 */
package com.welnolix.compose.single_product.bottom_sheets.components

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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun QuantityBuyButton(
    text: String,
    onBuyButtonClick: (() -> Unit)?
) {
    // Padding comes before clip and background, so the 8dp side insets stay outside the coloured
    // rounded shape, and clickable comes after them, so taps register only inside that shape.
    Box(
        modifier = Modifier
            .height(50.dp)
            .fillMaxWidth()
            .padding(start = 8.dp, end = 8.dp)
            .clip(MaterialTheme.shapes.medium)
            .background(color = MaterialTheme.colors.secondary)
            .clickable {
                // With a null callback the Box stays clickable and still shows touch feedback, but
                // the tap does nothing.
                onBuyButtonClick?.invoke()
            },
        contentAlignment = Alignment.Center
    ) {
        // Long labels are cut to one line with an ellipsis rather than overflowing the fixed 50dp
        // height.
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colors.onBackground,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
