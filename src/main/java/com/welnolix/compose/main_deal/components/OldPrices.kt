/*
 * Shows a former price as struck-through, single-line text that fills the available width and ends
 * with an ellipsis when it is too long.
 */
package com.welnolix.compose.main_deal.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.welnolix.compose.product_slider.ProductStatusType

@Composable
fun MainDealOldPrices(
    oldPrice: String,
    statusType: ProductStatusType
) {
    // Both branches currently resolve to the same color
    val color = if (statusType == ProductStatusType.SoldOut || statusType == ProductStatusType.TimedOut) {
        // Sold-out and timed-out items take this branch, and every other status takes the else
        // branch.
        MaterialTheme.colors.primaryVariant
    } else {
        MaterialTheme.colors.primaryVariant
    }
    // The h2 style is reused but overridden to 19 sp with medium weight and a line-through,
    // marking the price as no longer current.
    Text(
        text = oldPrice,
        modifier = Modifier
            .fillMaxWidth(),
        color = color,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = MaterialTheme.typography.h2.copy(
            fontSize = 19.sp,
            fontWeight = FontWeight.Medium,
            textDecoration = TextDecoration.LineThrough)
    )
}
