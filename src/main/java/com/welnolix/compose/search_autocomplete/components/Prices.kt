/*
 * Renders a price string as one full-width line in the h4 style, cut off with an ellipsis when too
 * long, and dimmed for sold-out or timed-out products.
 */
package com.welnolix.compose.search_autocomplete.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.welnolix.compose.product_slider.ProductStatusType

@Composable
fun SearchAutoCompletePrices(prices: String, statusType: ProductStatusType) {
    // SoldOut and TimedOut share primaryVariant; every other status falls through else to
    // onPrimary.
    val color = when (statusType) {
        ProductStatusType.SoldOut,
        ProductStatusType.TimedOut -> MaterialTheme.colors.primaryVariant
        else -> MaterialTheme.colors.onPrimary
    }
    Text(
        text = prices,
        modifier = Modifier.fillMaxWidth(),
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.h4,
    )
}
