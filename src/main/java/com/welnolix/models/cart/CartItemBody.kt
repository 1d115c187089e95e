/*
 * Carries a sku and quantity to post; product options stay null unless a caller supplies them.
 */
package com.welnolix.models.cart

import com.google.gson.annotations.SerializedName

data class CartItemBody(
    val sku: String,
    val qty: Int,
    @SerializedName("product_option")
    val productOption: ProductOptionPost? = null
)
