/*
 * Holds a cart item as read back from JSON: sku, quantity, optional product options and the
 * numeric item_id.
 */
package com.welnolix.models.cart

import com.google.gson.annotations.SerializedName

data class CartItemResponse(
    val sku: String,
    @SerializedName("item_id")
    val itemId: Int,
    val qty: Int,
    @SerializedName("product_option")
    val productOption: ProductOptionPost? = null
)
