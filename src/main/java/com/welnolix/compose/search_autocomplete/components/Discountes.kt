/*
 * Draws a 30 by 20 dp rounded discount badge for a search autocomplete item. Its background and
 * text colours depend on product status: SoldOut and TimedOut get a primaryVariant fill with
 * onSecondary text, and every other status gets a secondary fill with onBackground text. The text
 * is centred on one line at 10 sp.
 */
package com.welnolix.compose.search_autocomplete.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welnolix.compose.product_slider.ProductStatusType

@Composable
fun SearchAutoCompleteItemDiscount(discount: String, statusType: ProductStatusType) {
  val discountBackgroundColor = when(statusType) {
    ProductStatusType.SoldOut, ProductStatusType.TimedOut -> {
      MaterialTheme.colors.primaryVariant
    }
    else -> {
      MaterialTheme.colors.secondary
    }
  }
  val discountTextColor = when(statusType) {
    ProductStatusType.SoldOut, ProductStatusType.TimedOut -> {
      MaterialTheme.colors.onSecondary
    }
    else -> {
      MaterialTheme.colors.onBackground
    }
  }
  // Clip comes before background, so the fill is painted inside the rounded medium shape instead
  // of the full rectangle.
  Box(
    Modifier
      .width(30.dp)
      .height(20.dp)
      .clip(MaterialTheme.shapes.medium)
      .background(discountBackgroundColor),
    contentAlignment = Alignment.TopStart,
  ) {
    // The Column repeats the Box size so Arrangement.Center can centre the text vertically.
    // Horizontal centring comes from the Text's fillMaxWidth with TextAlign.Center, not from
    // Alignment.Start.
    Column(
      modifier = Modifier
        .width(30.dp)
        .height(20.dp),
      Arrangement.Center,
      Alignment.Start,
    ) {
      // maxLines 1 with Ellipsis keeps a long discount inside the 30 dp width rather than wrapping
      // past the 20 dp height.
      Text(
        text = discount,
        modifier = Modifier.fillMaxWidth(),
        color = discountTextColor,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.h4.copy(fontSize = 10.sp),
      )
    }
  }
}
