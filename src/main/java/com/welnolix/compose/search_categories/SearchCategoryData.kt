/*
 * Immutable value holder for one search category shown with an image.
 */
package com.welnolix.compose.search_categories

data class SearchCategoryData(
    val id: Int,
    val title: String,
    val itemNumber: String,
    val imageUrl: String
)
