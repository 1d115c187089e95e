/*
 * Lists the cart operations a caller can run: reading items, totals and cart errors, adding,
 * changing or deleting items, and merging carts. Every method except isLoggedIn suspends.
 * getCartItems alone returns non-null data; the other methods return nullable results.
 */
package com.welnolix.interactors.cart

import com.welnolix.models.cart.CartData
import com.welnolix.models.cart.CartItemPost
import com.welnolix.models.cart.CartItemResponse
import com.welnolix.models.cart.Totals
import com.welnolix.models.cart_errors.Errors
import kotlinx.coroutines.flow.Flow

interface CartInteractor {

    fun isLoggedIn(): Boolean

    suspend fun getCartItems(): CartData

    suspend fun getTotals(): Totals?

    suspend fun mergeCarts(jwt: String, customerId : Int, isVerified: Boolean): Flow<Boolean?>

    suspend fun addToCart(cartItem: CartItemPost) : CartItemResponse?

    suspend fun deleteCartItem(id: Int) : Boolean?

    suspend fun updateCartItem(id: Int, cartItem: CartItemPost) : CartItemResponse?

    suspend fun getCartErrors() : List<Errors>?

}
