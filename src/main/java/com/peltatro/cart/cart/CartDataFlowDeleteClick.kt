/*
 * Exposes the receiving CartVM's onDeleteClick as a bound function reference.
 */
package com.peltatro.cart.cart

internal val CartVM.cartDataFlowDeleteClick get() = ::onDeleteClick
