/*
 * Builds a searchCriteria map like ProductInteractorImpl.generateBaseProductParams but without the
 * visibility and status filter groups. JvmName fixes the name of the Java facade class.
 */
@file:JvmName("ProductInteractorKt")

package com.welnolix.interactors.product

/**
 * Returns a new mutable map on each call, so callers may add or override keys.
 */
fun generateBaseMainProductParams(skus: List<String>, currentPage: Int): MutableMap<String, String> {
    return mutableMapOf(
        "searchCriteria[filter_groups][0][filters][0][field]" to "sku",
        "searchCriteria[filter_groups][0][filters][0][value]" to skus.joinToString(","),
        "searchCriteria[filter_groups][0][filters][0][condition_type]" to "in",
        "searchCriteria[sortOrders][0][field]" to "position",
        "searchCriteria[sortOrders][0][direction]" to "asc",
        "searchCriteria[pageSize]" to "50",
        "searchCriteria[currentPage]" to "$currentPage",
    )
}
