/*
 * Wraps the cart view model's checkout handler as a plain click callback.
 */
package com.peltatro.cart.cart.ui

import com.peltatro.cart.cart.CartVM

internal class CheckoutAction(private val cartVM: CartVM) : () -> Unit {
    override fun invoke() = cartVM.onCheckoutClick()
}
