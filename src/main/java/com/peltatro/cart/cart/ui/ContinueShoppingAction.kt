/*
 * Wraps the cart view model's continue-shopping handler as a plain click callback.
 */
package com.peltatro.cart.cart.ui

import com.peltatro.cart.cart.CartVM

internal class ContinueShoppingAction(private val cartVM: CartVM) : () -> Unit {
    override fun invoke() = cartVM.onContinueShoppingClick()
}
