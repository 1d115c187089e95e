/*
 * Shows the price on one line in h4, colored primaryVariant for a timed-out item and onPrimary for
 * any other status.
 */
package com.welnolix.compose.cart_item.components

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.welnolix.compose.product_slider.ProductStatusType

@Composable
internal fun CartItemPrices(
    price: String,
    statusType: ProductStatusType
) {
    // SoldOut is not singled out here, so a sold-out price keeps onPrimary, while its image is
    // tinted.
    val color = when (statusType) {
        ProductStatusType.TimedOut -> MaterialTheme.colors.primaryVariant
        else -> MaterialTheme.colors.onPrimary
    }

    Text(
        text = price,
        modifier = Modifier,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.h4
    )
}
