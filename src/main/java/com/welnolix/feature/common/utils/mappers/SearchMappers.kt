/*
 * Maps a Category to SearchCategoryData, formatting its product count into a localized items label
 * and replacing a missing image with an empty string.
 */
package com.welnolix.feature.common.utils.mappers

import android.content.res.Resources
import com.welnolix.compose.search_categories.SearchCategoryData
import com.welnolix.feature.common.R
import com.welnolix.models.category.Category

fun Category.toSearchCategoryData(resources: Resources) = let {
    SearchCategoryData(
        id = it.id,
        title = it.name,
        itemNumber = resources.getString(R.string.items_holder, it.productCount),
        imageUrl = it.categoryImage ?: "",
    )
}
