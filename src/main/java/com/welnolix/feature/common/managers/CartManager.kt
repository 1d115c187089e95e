/*
 * Declares the cart operations that callers use to sync, clear, count and look up cart items by
 * sku.
 */
package com.welnolix.feature.common.managers

import com.welnolix.models.cart.CartData
import com.welnolix.models.cart.CartItemResponse

interface CartManager {

    fun updateSingleItem(event: CartEvent, sku: String, itemId: Int, item: CartItemResponse?)
    fun updateCartNumber(number: Int)

    fun syncCartData(data: CartData)
    /**
     * A call to updateCartNumber() with no arguments resolves to this overload, using Action.NoOp.
     */
    fun updateCartNumber(action: Action = Action.NoOp)
    fun clearCartData()
    fun findCartItem(sku: String): MetaCartData?
    fun getItemQty(sku: String): Int
}
