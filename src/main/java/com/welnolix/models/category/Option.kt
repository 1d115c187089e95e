/*
 * Gson model for one option value in which every id and value is a string and only swatchValue is
 * nullable.
 */
package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields reflectively, so a missing key can still leave a non-null-typed field null.
 */
data class Option(
    @SerializedName("option_id") val optionId: String,
    @SerializedName("default_value") val defaultValue: String,
    @SerializedName("store_value") val storeValue: String,
    @SerializedName("swatch_value") val swatchValue: String?,
    @SerializedName("value") val value: String,
    @SerializedName("value_index") val valueIndex: String
)
