/*
 * Wraps a category product listing: its items, the search criteria used, and a total count.
 */
package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

data class CategoryProducts(
    @SerializedName("items")
    val items: List<Item>,
    @SerializedName("search_criteria")
    val searchCriteria: SearchCriteria,
    @SerializedName("total_count")
    val totalCount: Int
)
