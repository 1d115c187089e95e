/*
 * Finishes a cart-item delete. It finds the clicked widget by id and tells the cart manager about
 * the deletion, then logs analytics for the removal. It then emits four things in a fixed order: a
 * remove action for the adapter position, a success snack, a loader stop and a refresh. The event
 * must be an OnDeleteClick, or the casts throw.
 */
package com.peltatro.cart.cart

import com.welnolix.arthas.compose.LoaderState
import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.OnRefresh
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.cart.R
import com.welnolix.common.R as KxR
import com.welnolix.compose.cart_item.CartWidgetItem
import com.welnolix.feature.common.base.adapter_view_model.BaseAdapterAction
import com.welnolix.feature.common.base.adapter_view_model.BaseAdapterItemState
import com.welnolix.feature.common.base.adapter_view_model.logAnalytics
import com.welnolix.feature.common.managers.CartEvent
import com.welnolix.style.ui.theme.snackSuccessGreen
import kotlinx.coroutines.flow.FlowCollector

internal class DeleteEventHandler(
    private val vm: CartVM,
    private val collector: FlowCollector<StateOrEffect>,
    private val position: Int,
    private val event: Event,
) {
    suspend fun handle() {
        // The search matches on id and not on position. If no widget has that id, the cart manager
        // is not told and the analytics step later logs nothing.
        val cartWidgetItem = vm.viewState.value.state
            .items
            .firstOrNull { it is CartWidgetItem && it.data.id == (event as OnDeleteClick).id }
            as? CartWidgetItem
        cartWidgetItem?.let {
            vm.cartManager.updateSingleItem(
                event = CartEvent.Delete,
                sku = cartWidgetItem.data.sku,
                itemId = cartWidgetItem.data.id,
                null
            )
        }
        // The lookup runs again after updateSingleItem, so it reads whatever state is current at
        // that point. A null result makes LogRemoveFromCartAction return early.
        val item = vm.viewState.value.state
            .items
            .firstOrNull { it is CartWidgetItem && it.data.id == (event as OnDeleteClick).id }
        logAnalytics {
            LogRemoveFromCartAction(
                item,
                vm
            )()
        }
        // sliderPosition takes the item found by index at position, not the widget found by id. A
        // position outside the items list throws here.
        collector.emit(
            BaseAdapterItemState(
                position = position, sliderPosition =
                vm.viewState.value.state
                    .items[position], action = BaseAdapterAction.Remove
            )
        )
        collector.emit(
            ShowSnack(
                string = vm.resources.getString(R.string.delete_success_message),
                snackBarStyle = SnackBarStyle(
                    color = snackSuccessGreen,
                    imageId = KxR.drawable.ic_check_mark_success
                )
            )
        )
        // The delete's loader ends before the refresh, which the cart skips while a loader shows.
        collector.emit(LoaderState(false))
        collector.emit(OnRefresh)
    }
}
