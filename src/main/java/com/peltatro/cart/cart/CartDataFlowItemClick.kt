/*
 * Exposes the receiving CartVM's onItemClick as a bound function reference taking an Int.
 */
package com.peltatro.cart.cart

internal val CartVM.cartDataFlowItemClick: (Int) -> Unit get() = ::onItemClick
