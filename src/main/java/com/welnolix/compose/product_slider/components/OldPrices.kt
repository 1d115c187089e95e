/*
 * Draws a product's previous price as one struck-through line in the theme's primaryVariant
 * colour. It fills the row's width and cuts long text with an ellipsis.
 */
package com.welnolix.compose.product_slider.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.welnolix.compose.product_slider.ProductStatusType

@Composable
internal fun ProductItemOldPrices(
    oldPrice: String,
    statusType: ProductStatusType,
) {
    // The line-through is added to a copy of the theme's h5 style, so h5's other settings still
    // apply, with the size fixed at 13sp.
    Text(
        text = oldPrice,
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colors.primaryVariant,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.h5.copy(
            textDecoration = TextDecoration.LineThrough,
            fontSize = 13.sp
        )
    )
}
