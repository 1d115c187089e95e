/*
 * Groups per-item cart errors with quote-wide messages; either list may be absent from the JSON.
 */
package com.welnolix.models.cart_errors

import com.google.gson.annotations.SerializedName

data class Errors(
    @SerializedName("items")
    val items: List<CartErrorItem>?,
    @SerializedName("quote_messages")
    val quoteMessages: List<String>?
)
