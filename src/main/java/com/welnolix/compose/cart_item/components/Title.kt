/*
 * Shows a cart item's title in the theme's h4 style, left-aligned across the full width. The text
 * color depends on the product's status.
 */
package com.welnolix.compose.cart_item.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.welnolix.compose.product_slider.ProductStatusType

@Composable
fun CartItemTitle(title: String, statusType: ProductStatusType) {
    // Only the TimedOut status switches to primaryVariant; every other status keeps onBackground.
    val color = if (statusType == ProductStatusType.TimedOut) {
        MaterialTheme.colors.primaryVariant
    } else {
        MaterialTheme.colors.onBackground
    }
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The Text fills the width so that TextAlign.Start places the title against the start edge
        // of the row.
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth(),
            color = color,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.h4)
    }
}
