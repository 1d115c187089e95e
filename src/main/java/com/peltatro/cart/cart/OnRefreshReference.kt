/*
 * Callable wrapper that passes each call on to the view model's onRefresh.
 */
package com.peltatro.cart.cart

internal class OnRefreshReference(
    private val vm: CartVM,
) {
    suspend operator fun invoke(){
        vm.onRefresh()
    }
}
