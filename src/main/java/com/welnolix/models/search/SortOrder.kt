/*
 * Holds a sort direction and field, read from JSON by Gson.
 */
package com.welnolix.models.search

import com.google.gson.annotations.SerializedName

data class SortOrder(
        @SerializedName("direction") val direction: String,
        @SerializedName("field") val field: String
)
