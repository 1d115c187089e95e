package com.peltatro.cart.cart

/** Loads the cart items. */
internal class CartItemsLoader(
    private val vm: CartVM,
) {
    /**
     * Not caught here, so interactor failures reach the caller.
     */
    suspend operator fun invoke() = vm.interactor.getCartItems()
}
