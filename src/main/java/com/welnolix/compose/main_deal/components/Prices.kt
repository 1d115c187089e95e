/*
 * Shows a deal price as one full-width, non-wrapping line in the h1 style, ellipsized when too
 * long, dimmed to primaryVariant for unavailable products.
 */
package com.welnolix.compose.main_deal.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import com.welnolix.compose.product_slider.ProductStatusType

@Composable
fun MainDealPrice(
    price: String,
    statusType: ProductStatusType
) {
    // SoldOut and TimedOut both count as unavailable; every other status gets the onPrimary
    // colour.
    val isStatusTypeSoldOut = statusType == ProductStatusType.SoldOut ||
            statusType == ProductStatusType.TimedOut

    Text(
        text = price,
        modifier = Modifier
            .fillMaxWidth(),
        color = if (isStatusTypeSoldOut) MaterialTheme.colors.primaryVariant else MaterialTheme.colors.onPrimary,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = MaterialTheme.typography.h1.copy()
    )
}
