/*
 * Shows the option text across the full width in h5, colored primaryVariant for a timed-out item
 * and onBackground otherwise.
 */
package com.welnolix.compose.cart_item.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.welnolix.compose.product_slider.ProductStatusType

@Composable
internal fun CartItemOptions(
    text: String,
    statusType: ProductStatusType
) {
    val color = when (statusType) {
        ProductStatusType.TimedOut -> MaterialTheme.colors.primaryVariant
        else -> MaterialTheme.colors.onBackground
    }

    // No maxLines is set, so the text wraps onto as many lines as needed, and Ellipsis only takes
    // effect when the parent limits the height.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = color,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.h5
    )
}
