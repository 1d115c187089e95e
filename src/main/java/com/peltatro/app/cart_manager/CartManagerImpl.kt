/*
 * Keeps the cart item count and a per-SKU cache of item id and quantity. The count is pushed as
 * NumberOfCartItems on the shared main channel. The cache is either rebuilt whole from a server
 * cart or patched one item at a time. A refresh triggered by adding to the cart can also emit a
 * confetti PlayAnimation.
 */
package com.peltatro.app.cart_manager

import android.util.Log
import com.welnolix.arthas.channels.BaseChannel
import com.welnolix.arthas.compose.NumberOfCartItems
import com.welnolix.common.R
import com.welnolix.feature.common.animation.PlayAnimation
import com.welnolix.feature.common.managers.Action
import com.welnolix.feature.common.managers.CartEvent
import com.welnolix.feature.common.managers.CartManager
import com.welnolix.feature.common.managers.MetaCartData
import com.welnolix.interactors.cart.CartInteractor
import com.welnolix.models.cart.CartData
import com.welnolix.models.cart.CartItemResponse
import com.welnolix.models.cart.getTotalItemCount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class CartManagerImpl(
    val cartInteractor: CartInteractor,
    val baseChannel: BaseChannel
) : CartManager {

    /**
     * Keys are SKUs; each value pairs the cart item id with its quantity.
     */
    private var cartHash = mutableMapOf<String, MetaCartData>()
    /**
     * Last known total. updateCartNumber(Action) reads it to spot the change from an empty cart to
     * a non-empty one.
     */
    private var currentNumber = 0
    override fun updateCartNumber(number: Int) {
        currentNumber = number
        GlobalScope.launch {
            baseChannel.emitMainChannel(
                NumberOfCartItems(if (number == 0) "" else number.toString())
            )
        }
    }

    override fun updateCartNumber(action: Action) {
        GlobalScope.launch {
            try {
                // Fetches the cart again. Any failure here or in handling the result is caught
                // below, leaving the cached count and map as they were.
                val cartData = cartInteractor.getCartItems()
                flowOf(cartData).flowOn(Dispatchers.IO).collect(object : FlowCollector<CartData> {
                    override suspend fun emit(value: CartData) {
                        syncCartData(value)
                        // Totals the item counts across all groups of the fetched cart.
                        val number = value.cartItems.getTotalItemCount()
                        if(action is Action.AddToCart){
                           // Confetti plays only when an add-to-cart takes the count from 0 to a
                           // positive total. For example, currentNumber 0 and a fetched total of 2
                           // plays it, then currentNumber becomes 2.
                           if(currentNumber == 0 && number > 0) {
                               baseChannel.emitMainChannel(
                                   PlayAnimation(R.raw.confetti_burst)
                               )
                           }
                        }
                        // This must come after the check above; assigning it earlier would make
                        // the zero test see the new total.
                        currentNumber = number
                        baseChannel.emitMainChannel(
                            NumberOfCartItems(if (number == 0) "" else number.toString())
                        )
                    }
                })
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }


    private fun checker() {
        // Logs every cached SKU with its data, for debugging.
        cartHash.forEach { (sku, qty) ->
            Log.d("CartManager", "sku: $sku, qty: $qty")
        }
    }

    @Synchronized
    override fun clearCartData() {
        cartHash.clear()
    }

    override fun findCartItem(sku: String): MetaCartData? {
        return cartHash[sku]
    }

    override fun getItemQty(sku: String): Int {
        return cartHash[sku]?.qty ?: 0
    }

    @Synchronized
    override fun syncCartData(data: CartData) {
        // Fills a separate map first, so cartHash is only swapped once the whole cart has been
        // read. If a SKU appears in several groups, its last entry wins.
        val newMap = mutableMapOf<String, MetaCartData>()

        data.cartItems.forEach {
            it.groupItems.forEach { cartItem ->
                newMap[cartItem.sku] = MetaCartData(cartItem.itemId, cartItem.qty)
            }
        }
        cartHash.clear()
        cartHash.putAll(newMap)
        checker()
    }

    @Synchronized
    override fun updateSingleItem(event: CartEvent, sku: String, itemId: Int, item: CartItemResponse?) {
        when (event) {
            is CartEvent.Add -> {
                // An Add event with a null item leaves the cache unchanged.
                item?.let {
                    cartHash[sku] = MetaCartData(itemId, it.qty)
                }
            }
            is CartEvent.Delete -> {
                cartHash.remove(sku)
            }
            else -> Unit
        }
        checker()
    }


}
