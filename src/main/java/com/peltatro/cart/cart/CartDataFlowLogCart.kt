/*
 * Logs a cart view to analyticsManager with the grand total converted to a double and all cart
 * items' group items flattened into one list.
 */
package com.peltatro.cart.cart

import com.welnolix.feature.common.managers.priceToDouble
import com.welnolix.models.cart.CartData
import com.welnolix.models.cart.GroupItem
import com.welnolix.models.cart.Totals
import com.welnolix.models.cart_errors.Errors

internal suspend fun CartVM.cartDataFlowLogCart(
    totalState: TotalsState,
    it: Triple<CartData, List<Errors>, Totals>
) = analyticsManager.logViewCart(totalState.grandTotal.priceToDouble(resources),
    arrayListOf<GroupItem>().apply {
        // Group items keep their cart item order.
        it.first.cartItems.forEach {
            addAll(it.groupItems)
        }
    })
