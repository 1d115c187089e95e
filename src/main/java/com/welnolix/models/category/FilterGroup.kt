/*
 * Wraps the Filter conditions found under the JSON key filters.
 */
package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

data class FilterGroup(
    @SerializedName("filters")
    val filters: List<Filter>
)
