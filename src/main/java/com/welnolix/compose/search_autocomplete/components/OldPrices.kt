/*
 * Shows a struck-through previous price on one line, cut with an ellipsis when it does not fit.
 */
package com.welnolix.compose.search_autocomplete.components

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow

import com.welnolix.compose.product_slider.ProductStatusType

@Composable
fun SearchAutoCompleteOldPrice(oldPrice: String, statusType: ProductStatusType) {
  val priceColor = when(statusType) {
    ProductStatusType.SoldOut, ProductStatusType.TimedOut -> {
      MaterialTheme.colors.primaryVariant
    }
    else -> {
      MaterialTheme.colors.primaryVariant
    }
  }
  // Copying body1 with only textDecoration changed keeps every other text setting from the theme.
  Text(
    text = oldPrice,
    color = priceColor,
    overflow = TextOverflow.Ellipsis,
    maxLines = 1,
    style = MaterialTheme.typography.body1.copy(textDecoration = TextDecoration.LineThrough),
  )
}
