/*
 * Gson model of one child product variant, with images, name, options, SKU, status and stock left.
 */
package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

/**
 * price and originalPrice map from price_float and original_price_float; only images is nullable.
 */
data class ChildProduct(
    @SerializedName("images")
    val images: List<String>?,
    @SerializedName("name")
    val name: String,
    @SerializedName("options")
    val options: List<ProductOption>,
    @SerializedName("sku")
    val sku: String,
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("price_float")
    val price: Double,
    @SerializedName("original_price_float")
    val originalPrice: Double,
    @SerializedName("left_in_stock")
    val leftInStock: Int
)
