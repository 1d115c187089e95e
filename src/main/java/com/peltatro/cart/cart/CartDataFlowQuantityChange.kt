/*
 * Exposes the receiving CartVM's onItemQuantityChange as a bound function reference.
 */
package com.peltatro.cart.cart

internal val CartVM.cartDataFlowQuantityChange get() = ::onItemQuantityChange
