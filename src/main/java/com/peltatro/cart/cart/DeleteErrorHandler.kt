/*
 * Recovers from a failed cart-item delete: it emits a state that puts the widget at the given
 * position back to Default, then returns the view model's snack for the exception.
 */
package com.peltatro.cart.cart

import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.compose.cart_item.CartWidgetState
import kotlinx.coroutines.flow.FlowCollector

internal class DeleteErrorHandler(
    private val collector: FlowCollector<StateOrEffect>,
    private val vm: CartVM,
    private val position: Int,
) {
    suspend fun handle(e: Exception): StateOrEffect {
        collector.emit(vm.changeCartWidgetState(position, CartWidgetState.Default))
        return with(vm) { e.snack() }
    }
}
