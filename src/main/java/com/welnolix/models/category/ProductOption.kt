package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

/**
 * One option of a child product: the attribute's code and the value index it takes.
 */
data class ProductOption(
    @SerializedName("attribute_code")
    val attributeCode: String,
    @SerializedName("attribute_value")
    val attributeValue: String
)
