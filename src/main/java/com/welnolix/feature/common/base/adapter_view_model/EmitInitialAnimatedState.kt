/*
 * Emits a single-item state that puts the clicked item's button back to Initial at its list
 * position.
 */
package com.welnolix.feature.common.base.adapter_view_model

import android.util.Log
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.adapter.setAnimatedBuyButtonState
import com.welnolix.compose.animated_buy_button.ButtonState
import com.welnolix.compose.product_slider.ProductItem
import com.welnolix.compose.single_product.ProductDealWidgetClick
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BaseAdapterItemState>.emitInitialAnimatedState(
  position: Int,
  item: BaseAdapterItem,
  clickData: ProductDealWidgetClick,
  model: BaseAnimatedBuyNowButtonViewModel<*>,
  productItem: ProductItem
) {
  // The quantity is read from cartManager by SKU, so after the reset the button matches the cart
  // rather than any quantity shown earlier.
  val baseAdapterItemState = BaseAdapterItemState(
    position = position,
    sliderPosition = item.setAnimatedBuyButtonState(
      clickData = clickData,
      newState = ButtonState.Initial,
      qty = model.cartManager.getItemQty(productItem.sku)
    )
  )
  emit(baseAdapterItemState)
  // Logging happens only after emit returns, so it is skipped if the collector throws.
  Log.i("check_Events", ButtonState.Initial.toString())
}
