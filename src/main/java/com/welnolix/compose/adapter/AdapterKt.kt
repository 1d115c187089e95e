/*
 * Builds updated copies of adapter items when a buy button changes. Both functions branch on the
 * concrete item type. Main-deal and single-product items hold one product and are always updated.
 * Slider items change only the entries whose key equals the click's sliderKey. Other types come
 * back unchanged, so callers must store the returned item.
 */
package com.welnolix.compose.adapter

import com.welnolix.compose.animated_buy_button.ButtonState
import com.welnolix.compose.main_deal.MainDealData
import com.welnolix.compose.main_deal.MainDealItem
import com.welnolix.compose.main_deal.components.BuyButtonState
import com.welnolix.compose.product_slider.ProductItem
import com.welnolix.compose.product_slider.ProductSliderData
import com.welnolix.compose.single_product.ProductDealWidgetClick
import com.welnolix.compose.single_product.SingleProductData

/**
 * Branches on and copies the adapterItem argument, not the receiver, replacing only buttonState on
 * the nested product.
 */
fun BaseAdapterItem.setBuyButtonState(
  adapterItem: BaseAdapterItem,
  clickData: ProductDealWidgetClick,
  state: BuyButtonState
): BaseAdapterItem = when (adapterItem) {
  is MainDealData -> {
    adapterItem.copy(
      item = adapterItem.item.copy(
        productItem = adapterItem.item.productItem.copy(
          buttonState = state
        )
      )
    )
  }
  is ProductSliderData -> {
    adapterItem.copy(
      list = adapterItem.list.mapIndexed { _, item ->
        var res = item
        // Matching uses the key alone, so every entry sharing sliderKey is updated; with no match
        // the list keeps its entries.
        if (item.key == clickData.sliderKey) {
          res =
            item.copy(
              buttonState = state,
            )
        }
        res
      }
    )
  }
  is SingleProductData -> {
    adapterItem.copy(
      item = adapterItem.item.copy(buttonState = state)
    )
  }
  else -> adapterItem
}

/**
 * qty goes to both quantity and animatedButtonStateData.qty, so qty 3 leaves both at 3.
 */
fun BaseAdapterItem.setAnimatedBuyButtonState(
  clickData: ProductDealWidgetClick,
  newState: ButtonState, qty: Int
): BaseAdapterItem =
  when (this) {
    is MainDealData -> copy(
      item = item.copy(
        productItem = item.productItem.copy(
          quantity = qty,
          animatedButtonStateData = item.productItem.animatedButtonStateData.copy(
            qty = qty,
            state = newState
          )
        )
      )
    )
    is ProductSliderData -> {
      copy(
        list = list.mapIndexed { _: Int, item ->
          var res = item
          if (item.key == clickData.sliderKey) {
            res = item.copy(
              quantity = qty,
              animatedButtonStateData = item.animatedButtonStateData.copy(
                qty = qty,
                state = newState
              )
            )
          }
          res
        }
      )
    }
    is SingleProductData -> copy(
      item = item.copy(
        quantity = qty,
        animatedButtonStateData = item.animatedButtonStateData.copy(
          qty = qty,
          state = newState
        )
      )
    )
    else -> this
  }
