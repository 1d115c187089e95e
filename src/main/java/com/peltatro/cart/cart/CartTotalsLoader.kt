package com.peltatro.cart.cart

/** Loads the cart totals. */
internal class CartTotalsLoader(
    private val vm: CartVM,
) {
    /**
     * Not caught here, so interactor failures reach the caller.
     */
    suspend operator fun invoke() = vm.interactor.getTotals()!!
}
