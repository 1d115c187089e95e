/*
 * Exposes the receiving CartVM's onEditClick as a bound function reference.
 */
package com.peltatro.cart.cart

internal val CartVM.cartDataFlowEditClick get() = ::onEditClick
