/*
 * Shows a deal title as one full-width line of h3 text, cut with an ellipsis when too long. The
 * color depends on the product status.
 */
@file:JvmName("TitlesKt")

package com.welnolix.compose.main_deal.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import com.welnolix.compose.product_slider.ProductStatusType

@Composable
fun MainDealTitle(title: String, statusType: ProductStatusType) {
    // SoldOut and TimedOut dim the title to primaryVariant, and any other status uses onPrimary,
    // matching MainHeader's background choice.
    val color = if (statusType == ProductStatusType.SoldOut || statusType == ProductStatusType.TimedOut) {
        MaterialTheme.colors.primaryVariant
    } else {
        MaterialTheme.colors.onPrimary
    }
    Text(
        title,
        modifier = Modifier.fillMaxWidth(),
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.h3
    )
}
