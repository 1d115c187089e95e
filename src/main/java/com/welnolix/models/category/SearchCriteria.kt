package com.welnolix.models.category

import com.google.gson.annotations.SerializedName
import com.welnolix.models.search.SortOrder

/**
 * The search criteria the shop echoes back with a product list: filters, sorting and paging.
 */
data class SearchCriteria(
    @SerializedName("filter_groups")
    val filterGroups: List<FilterGroup>?,
    @SerializedName("sort_orders")
    val sortOrders: List<SortOrder>,
    @SerializedName("page_size")
    val pageSize: Int,
    @SerializedName("current_page")
    val currentPage: Int
)
