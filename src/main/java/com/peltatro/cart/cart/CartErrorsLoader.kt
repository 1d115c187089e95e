package com.peltatro.cart.cart

/** Loads the cart errors. */
internal class CartErrorsLoader(
    private val vm: CartVM,
) {
    /**
     * Not caught here, so interactor failures reach the caller.
     */
    suspend operator fun invoke() = vm.interactor.getCartErrors()!!
}
