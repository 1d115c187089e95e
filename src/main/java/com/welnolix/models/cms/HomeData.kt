/*
 * Defines the product sort options, each a pair of a key string and a map of query parameters with
 * a field entry and a direction entry under searchCriteria[sortOrders][0]. sortList gathers all
 * eleven options in the order they are offered, which is not the order they are declared in. Each
 * map is one shared mutable instance, so a change made through sortList also shows through the
 * named value.
 */
package com.welnolix.models.cms

/**
 * Only index 0 of sortOrders is filled, so each option sorts on one field; for example, the
 * position key gives field position and direction asc.
 */
val SORT_BY_POSITION = "position" to mutableMapOf("searchCriteria[sortOrders][0][field]" to "position", "searchCriteria[sortOrders][0][direction]" to "asc")
val SORT_BY_SKU_ASCENDING = "sku_ascending" to mutableMapOf("searchCriteria[sortOrders][0][field]" to "sku", "searchCriteria[sortOrders][0][direction]" to "asc")
val SORT_BY_SKU_DESCENDING = "sku_descending" to mutableMapOf("searchCriteria[sortOrders][0][field]" to "sku", "searchCriteria[sortOrders][0][direction]" to "desc")
val SORT_BY_NAME_ASCENDING = "name_ascending" to mutableMapOf("searchCriteria[sortOrders][0][field]" to "name", "searchCriteria[sortOrders][0][direction]" to "asc")
val SORT_BY_NAME_DESCENDING = "name_descending" to mutableMapOf("searchCriteria[sortOrders][0][field]" to "name", "searchCriteria[sortOrders][0][direction]" to "desc")
val SORT_BY_DATE_ASCENDING = "date_oldest_top" to mutableMapOf("searchCriteria[sortOrders][0][field]" to "created_at", "searchCriteria[sortOrders][0][direction]" to "asc")
val SORT_BY_DATE_DESCENDING = "date_newest_top" to mutableMapOf("searchCriteria[sortOrders][0][field]" to "created_at", "searchCriteria[sortOrders][0][direction]" to "desc")
val SORT_BY_PRICE_ASCENDING = "price_low_to_high" to mutableMapOf("searchCriteria[sortOrders][0][field]" to "price", "searchCriteria[sortOrders][0][direction]" to "asc")
val SORT_BY_PRICE_DESCENDING = "price_high_to_low" to mutableMapOf("searchCriteria[sortOrders][0][field]" to "price", "searchCriteria[sortOrders][0][direction]" to "desc")
val SORT_BY_QTY_DESCENDING = "high_stock_first" to mutableMapOf("searchCriteria[sortOrders][0][field]" to "quantity", "searchCriteria[sortOrders][0][direction]" to "desc")
val SORT_BY_QTY_ASCENDING = "low_stock_first" to mutableMapOf("searchCriteria[sortOrders][0][field]" to "quantity", "searchCriteria[sortOrders][0][direction]" to "asc")

/**
 * Newest date comes before oldest, and high stock before low stock, here; that is the reverse of
 * their declaration order.
 */
val sortList = listOf(
    SORT_BY_POSITION, SORT_BY_NAME_ASCENDING, SORT_BY_NAME_DESCENDING,
    SORT_BY_DATE_DESCENDING, SORT_BY_DATE_ASCENDING,
    SORT_BY_PRICE_ASCENDING,
    SORT_BY_PRICE_DESCENDING,
    SORT_BY_QTY_DESCENDING,
    SORT_BY_QTY_ASCENDING,
    SORT_BY_SKU_ASCENDING,
    SORT_BY_SKU_DESCENDING
)
