/*
 * Gson model of a search response that pairs a list of SearchItem with the SearchCriteria type
 * from the category package and a total count.
 */
package com.welnolix.models.search

import com.google.gson.annotations.SerializedName
import com.welnolix.models.category.SearchCriteria

data class SearchData(
    @SerializedName("items")
    val items: List<SearchItem>,
    @SerializedName("search_criteria")
    val searchCriteria: SearchCriteria,
    @SerializedName("total_count")
    val totalCount: Int
)
