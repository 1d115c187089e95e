/*
 * Groups the three visibility flags the product layout receives into one value.
 */
package com.welnolix.compose.single_product

data class Visibility(
  val isQuantityVisible: Boolean,
  val isBuyButtonVisible: Boolean,
  val isTimerVisible: Boolean
)
