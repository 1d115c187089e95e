/*
 * One option value parsed by Gson; price and sku are nullable, so absent or null keys arrive as
 * null.
 */
package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

data class Value(
    @SerializedName("option_type_id")
    val optionTypeId: Int,
    @SerializedName("price")
    val price: Double?,
    @SerializedName("price_type")
    val priceType: String,
    @SerializedName("sku")
    val sku: String?,
    @SerializedName("sort_order")
    val sortOrder: Int,
    @SerializedName("title")
    val title: String
)
