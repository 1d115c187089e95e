/*
 * Handles a click on an item's animated buy button in an adapter list. It finds the clicked item
 * in the current AdapterViewState, works out the item's next button state and quantity from the
 * click event, and emits an update for that one item. It then queues a debounced cart update under
 * the item's key. The casts throw if the event is not OnAnimatedButtonClick or the state is not
 * AdapterViewState.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.adapter.setAnimatedBuyButtonState
import com.welnolix.compose.animated_buy_button.AnimatedButtonEvent
import com.welnolix.compose.animated_buy_button.ButtonState
import com.welnolix.compose.single_product.ProductDealWidgetClick
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<StateOrEffect>.collectAnimatedButtonClick(
  model: BaseAnimatedBuyNowButtonViewModel<*>,
  event: Event,
) {
  val items: List<BaseAdapterItem> =
    (model.viewState.value.state as AdapterViewState).items
  val clickData: ProductDealWidgetClick = (event as OnAnimatedButtonClick)
    .data
    .clickData

  // Position of the clicked item in the adapter list
  val position: Int = items.indexOfFirst { it.key == clickData.key }
  // If no item has the clicked key, nothing is emitted and no cart update is queued.
  if (position == -1) return
  val item: BaseAdapterItem =
    (model.viewState.value.state as AdapterViewState).items[position]
  // Items that yield no product item are ignored in the same way.
  val productItem = model.getProductItem(item, clickData) ?: return
  var animatedButtonState = productItem.animatedButtonStateData.state
  var productItemQty = productItem.animatedButtonStateData.qty
  val delayEvent: Long
  when ((event as OnAnimatedButtonClick).data.event) {
    is AnimatedButtonEvent.NextState -> {
      // Only NextState passes a non-zero delay (920) to the debounce event; every other branch
      // passes 0.
      delayEvent = 920
      // Initial moves to Expanded, and Success or Error return to Initial; any other state is
      // kept.
      when (animatedButtonState) {
        is ButtonState.Initial -> {
          animatedButtonState = ButtonState.Expanded
        }
        is ButtonState.Success, is ButtonState.Error -> {
          animatedButtonState = ButtonState.Initial
        }
        else -> {}
      }
      // Expanding from an empty quantity starts at one (0 becomes 1), while a quantity of 3 stays
      // 3.
      if (productItem.animatedButtonStateData.qty == 0) {
        productItemQty = productItem.animatedButtonStateData.qty + 1
      }
    }
    is AnimatedButtonEvent.Minus -> {
      delayEvent = 0
      // Quantity never goes below zero: 2 becomes 1, and 0 stays 0.
      if (productItem.animatedButtonStateData.qty != 0) {
        productItemQty = productItem.animatedButtonStateData.qty - 1
      }
    }
    is AnimatedButtonEvent.Plus -> {
      delayEvent = 0
      productItemQty = productItem.animatedButtonStateData.qty + 1
    }
    else -> {
      delayEvent = 0
    }
  }

  val newItem = item.setAnimatedBuyButtonState(
    clickData = clickData,
    newState = animatedButtonState,
    qty = productItemQty
  )
  // The emitted state carries only the changed item and its list position, not the whole list.
  val newState = BaseAdapterItemState(position, newItem)
  emit(newState)
  model.sendDebounceEvent(
    clickData.key,
    DebounceEvent(
      UpdateAddCartItem(clickData = clickData),
      delayEvent
    )
  )
}
