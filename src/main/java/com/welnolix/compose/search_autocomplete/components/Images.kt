/*
 * Loads a product image from a URL into a rounded tile, tinting sold-out or timed-out products
 * with primaryVariant.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.welnolix.compose.search_autocomplete.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter

import com.welnolix.compose.glide.RemoteImage
import com.welnolix.compose.product_slider.ProductStatusType

@Composable
fun SearchAutoCompleteImage(imageUrl: String, statusType: ProductStatusType) {
  // With BlendMode.Color the image keeps its own brightness but takes its hue and saturation from
  // primaryVariant. A null filter leaves other statuses untouched.
  val colorFilter = when(statusType) {
    ProductStatusType.SoldOut, ProductStatusType.TimedOut -> {
      ColorFilter.tint(MaterialTheme.colors.primaryVariant, BlendMode.Color)
    }
    else -> {
      null
    }
  }
  // The primary background is drawn in the medium shape, so it shows through transparent areas.
  // The later clip rounds the image to the same shape.
  RemoteImage(
    url = imageUrl,
    modifier = Modifier
      .background(MaterialTheme.colors.primary, MaterialTheme.shapes.medium)
      .fillMaxSize()
      .clip(MaterialTheme.shapes.medium),
    colorFilter = colorFilter,
  )
}
