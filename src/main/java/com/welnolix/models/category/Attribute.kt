/*
 * Gson model of a category attribute, with its id, code and store label, and an options list that
 * may be null.
 */
package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

data class Attribute(
    @SerializedName("attribute_id")
    val attributeId: String,
    @SerializedName("attribute_code")
    val attributeCode: String,
    @SerializedName("attribute_store_label")
    val attributeStoreLabel: String,
    @SerializedName("options")
    val options: List<Option>?,
)
