/*
 * Returns the category flow from getCategories(true), asserted non-null.
 */
package com.peltatro.search.search

import com.welnolix.models.category.Category
import kotlinx.coroutines.flow.Flow

internal suspend fun SearchVM.loadCategories(): Flow<Category?> = categoryInteractor.getCategories(
    true,
)!!
