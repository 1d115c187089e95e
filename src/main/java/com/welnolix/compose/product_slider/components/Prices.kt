/*
 * Draws a product's current price on one line. The price is greyed to the theme's primaryVariant
 * when the status is SoldOut or TimedOut, and uses onPrimary otherwise.
 */
package com.welnolix.compose.product_slider.components

import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.welnolix.compose.product_slider.ProductStatusType

@Composable
internal fun ProductItemPrices(
    price: String,
    statusType: ProductStatusType,
) {
    // SoldOut and TimedOut share the greyed colour of the struck-through old price, and any other
    // status falls to onPrimary.
    val color = when (statusType) {
        ProductStatusType.SoldOut,
        ProductStatusType.TimedOut -> MaterialTheme.colors.primaryVariant
        else -> MaterialTheme.colors.onPrimary
    }

    // wrapContentWidth sizes the price to its own text, unlike the old price, which fills the row.
    Text(
        text = price,
        modifier = Modifier.wrapContentWidth(),
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.h6.copy(
            fontSize = 16.sp
        )
    )
}
