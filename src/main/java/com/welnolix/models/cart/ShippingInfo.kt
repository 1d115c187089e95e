/*
 * Holds one shipping option's Int cost beside its preformatted text, plus an image string and a
 * label.
 */
package com.welnolix.models.cart

import com.google.gson.annotations.SerializedName

data class ShippingInfo(
    @SerializedName("cost")
    val cost: Int,
    @SerializedName("cost_formatted")
    val costFormatted: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("label")
    val label: String
)
