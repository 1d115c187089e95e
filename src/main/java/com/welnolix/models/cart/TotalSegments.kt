/*
 * One named totals entry keyed by code, with its value held as nullable text.
 */
package com.welnolix.models.cart

import com.google.gson.annotations.SerializedName

data class TotalSegments(
    @SerializedName("code")
    val code: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("value")
    val value: String?
)
