/*
 * Renders an autocomplete result title as one full-width h5 line whose colour depends on the
 * product status.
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
fun SearchAutoCompleteTitle(title: String, statusType: ProductStatusType) {
    // Sold-out and timed-out products are shown in the variant colour
    val color = if (statusType == ProductStatusType.SoldOut || statusType == ProductStatusType.TimedOut) {
        MaterialTheme.colors.primaryVariant
    } else {
        // Every other ProductStatusType value gets the normal onBackground colour.
        MaterialTheme.colors.onBackground
    }

    // With maxLines = 1 and Ellipsis, a long title is cut to one line ending in an ellipsis
    // instead of wrapping.
    Text(
        text = title,
        modifier = Modifier.fillMaxWidth(),
        style = MaterialTheme.typography.h5,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
