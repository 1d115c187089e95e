package com.peltatro.cart.cart

import com.welnolix.models.cart.CartData
import com.welnolix.models.cart.Totals
import com.welnolix.models.cart_errors.Errors

/**
 * Syncs the fresh cart data into the cart manager and returns it
 * together with the matching errors and totals.
 */
internal class CartDataCombiner(
    private val vm: CartVM,
) {
    operator fun invoke(
        data: CartData,
        list: List<Errors>,
        totals: Totals,
    ): Triple<CartData, List<Errors>, Totals> {
        // Only the cart data is synced; errors and totals pass through unchanged. The sync runs
        // before returning.
        vm.cartManager.syncCartData(data)
        return Triple(data, list, totals)
    }
}
