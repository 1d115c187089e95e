/*
 * Declares how callers fetch the category tree and paged product listings, for one category or
 * across all categories.
 */
package com.welnolix.interactors.category

import com.welnolix.models.category.Category
import com.welnolix.models.category.CategoryProducts
import kotlinx.coroutines.flow.Flow

interface CategoryInteractor {

    /**
     * Default false returns the tree unfiltered; true prunes inactive categories.
     */
    suspend fun getCategories(onlyActive: Boolean = false): Flow<Category?>?
    suspend fun getProducts(categoryId: String, currentPage: Int, params: MutableMap<String, String> = mutableMapOf()): CategoryProducts?
    suspend fun getAllProducts(currentPage: Int): CategoryProducts?
    suspend fun removeInactiveCategories(category: Category?): Category?
}
