/*
 * Describes one labelled group of cart lines, mapped from snake_case JSON keys; shipping info may
 * be absent, so it is nullable.
 */
package com.welnolix.models.cart

import com.google.gson.annotations.SerializedName

data class CartItem(
    @SerializedName("group_items")
    val groupItems: List<GroupItem>,
    @SerializedName("group_label")
    val groupLabel: String,
    @SerializedName("shipping_info")
    val shippingInfo: ShippingInfo?
)
