/*
 * Adapter entry wrapping one ProductItem with flags for showing quantity, buy button and timer.
 */
package com.welnolix.compose.single_product

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.product_slider.ProductItem

/**
 * key, span and maxCurrentLineSpan override and also feed BaseAdapterItem's constructor.
 */
data class SingleProductData(
  override val key: String,
  val item: ProductItem,
  val isQuantityVisible: Boolean,
  val isBuyButtonVisible: Boolean,
  val isTimerVisible: Boolean,
  override val span: Int,
  override val maxCurrentLineSpan: Int
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
