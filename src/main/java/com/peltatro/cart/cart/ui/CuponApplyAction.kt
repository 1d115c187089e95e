package com.peltatro.cart.cart.ui

import com.peltatro.cart.cart.CartVM

/**
 * Forwards the click to CartVM.onCuponApplyClick and keeps no state itself.
 */
internal class CuponApplyAction(private val cartVM: CartVM) : () -> Unit {
    override fun invoke() = cartVM.onCuponApplyClick()
}
