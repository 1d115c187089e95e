/*
 * Describes one search condition read by Gson: the field, the condition type and the value.
 */
package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

data class Filter(
    @SerializedName("condition_type")
    val conditionType: String,
    @SerializedName("field")
    val field: String,
    @SerializedName("value")
    val value: String
)
