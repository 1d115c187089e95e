/*
 * Holds one attribute and option id pair with its display label and value, mapped from snake_case
 * JSON keys.
 */
package com.welnolix.models.cart

import com.google.gson.annotations.SerializedName

data class Attribute(
    @SerializedName("attribute_id")
    val attributeId: String,
    @SerializedName("option_id")
    val optionId: String,
    val label: String,
    val value: String
)
