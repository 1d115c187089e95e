/*
 * Logs a cart view to analytics with a 0.0 total and no items.
 */
package com.peltatro.cart.cart

/**
 * Returns whatever logViewCart returns, so the caller must be in a coroutine.
 */
internal suspend fun CartVM.cartDataFlowLogEmpty() = analyticsManager.logViewCart(0.0, emptyList())
