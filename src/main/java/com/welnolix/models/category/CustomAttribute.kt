package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

/**
 * The value is kept as the raw JSON string, whatever the attribute code.
 */
data class CustomAttribute(
    @SerializedName("attribute_code")
    val attributeCode: String,
    @SerializedName("value")
    val value: String
)
