package com.peltatro.cart.cart.ui

import com.peltatro.cart.cart.CartVM

/**
 * Forwards the click to CartVM.onCouponApplyClick and keeps no state itself.
 */
internal class CouponApplyAction(private val cartVM: CartVM) : () -> Unit {
    override fun invoke() = cartVM.onCouponApplyClick()
}
