/*
 * Click payload naming a widget by key; sliderKey defaults to null.
 */
package com.welnolix.compose.single_product

data class ProductDealWidgetClick(
  val key: String,
  val sliderKey: String? = null
)
