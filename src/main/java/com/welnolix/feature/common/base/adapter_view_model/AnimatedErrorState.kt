/*
 * Builds a state that resets the clicked item's button to Initial at the given list position,
 * returning it rather than emitting it. The exception argument is not read.
 */
package com.welnolix.feature.common.base.adapter_view_model

import android.util.Log
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.adapter.setAnimatedBuyButtonState
import com.welnolix.compose.animated_buy_button.ButtonState
import com.welnolix.compose.product_slider.ProductItem
import com.welnolix.compose.single_product.ProductDealWidgetClick

internal fun animatedErrorState(
  value: Exception,
  position: Int,
  item: BaseAdapterItem,
  clickData: ProductDealWidgetClick,
  model: BaseAnimatedBuyNowButtonViewModel<*>,
  productItem: ProductItem
): BaseAdapterItemState? {
  Log.i("check_Events", ButtonState.Initial.toString())
  // The quantity comes from cartManager for the product's SKU, not from the item's own button
  // data, so the button shows the cart's count.
  return BaseAdapterItemState(
    position,
    item.setAnimatedBuyButtonState(
      clickData,
      ButtonState.Initial,
      qty = model.cartManager.getItemQty(productItem.sku)
    )
  )
}
