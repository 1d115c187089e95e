package com.peltatro.cart.cart

import com.welnolix.arthas.compose.LoaderState
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.OnRefresh
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.compose.cart_item.CartItemData
import com.welnolix.feature.common.base.adapter_view_model.logAnalytics
import com.welnolix.feature.common.managers.CartEvent
import com.welnolix.models.cart.CartItemResponse
import kotlinx.coroutines.flow.FlowCollector

/** Updates the cart manager with the added item, logs analytics and requests a refresh. */
internal class CartItemAddAction(
    private val vm: CartVM,
    private val item: CartItemData,
    private val collector: FlowCollector<StateOrEffect>,
    private val event: Event,
) {
    suspend operator fun invoke(response: CartItemResponse) {
        // Order matters: the manager gets the server response before analytics and the refresh,
        // which is emitted last. The SKU comes from the response; the id comes from the shown
        // item.
        vm.cartManager.updateSingleItem(
            CartEvent.Add,
            response.sku,
            item.id,
            response
        )
        logAnalytics { LogAddToCartAction(vm, item, event)() }
        // The update's loader ends before the refresh, which the cart skips while a loader shows.
        collector.emit(LoaderState(false))
        collector.emit(OnRefresh)
    }
}
