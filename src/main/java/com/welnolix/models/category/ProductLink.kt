package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

/**
 * A product's link to another product (related, up-sell, cross-sell...).
 */
data class ProductLink(
    @SerializedName("sku")
    val sku: String,
    @SerializedName("link_type")
    val linkType: String,
    @SerializedName("linked_product_sku")
    val linkedProductSku: String,
    @SerializedName("linked_product_type")
    val linkedProductType: String,
    @SerializedName("position")
    val position: Int
)
