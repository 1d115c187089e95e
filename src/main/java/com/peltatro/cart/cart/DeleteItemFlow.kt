/*
 * Deletes the clicked item by id through the interactor and wraps the result in a one-value Flow.
 * A null result throws.
 */
package com.peltatro.cart.cart

import com.welnolix.arthas.view_model.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal class DeleteItemFlow(
    private val vm: CartVM,
    private val event: Event,
) {

    suspend operator fun invoke(): Flow<Boolean> {
        return flowOf(vm.interactor.deleteCartItem((event as OnDeleteClick).id)!!)
    }
}
