/*
 * Shows a previous price on one line in struck-through h5 text, with the color chosen from the
 * item's status.
 */
package com.welnolix.compose.cart_item.components

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import com.welnolix.compose.product_slider.ProductStatusType

@Composable
internal fun CartItemOldPrices(
    oldPrice: String,
    statusType: ProductStatusType
) {
    // Both branches yield primaryVariant, so every status currently gets the same color.
    val color = when (statusType) {
        ProductStatusType.TimedOut -> MaterialTheme.colors.primaryVariant
        else -> MaterialTheme.colors.primaryVariant
    }

    Text(
        text = oldPrice,
        modifier = Modifier,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.h5.copy(
            textDecoration = TextDecoration.LineThrough
        )
    )
}
