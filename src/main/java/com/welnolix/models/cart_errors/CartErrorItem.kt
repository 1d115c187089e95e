/*
 * Gson model of one cart error, pairing an error message with the affected item's id.
 */
package com.welnolix.models.cart_errors

import com.google.gson.annotations.SerializedName

data class CartErrorItem(
    @SerializedName("error_message")
    val errorMessage: String,
    @SerializedName("item_id")
    val id: Int
)
