/*
 * Links a product to a category, with the category id as a string plus a position.
 */
package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

data class CategoryLink(
    @SerializedName("category_id")
    val categoryId: String,
    @SerializedName("position")
    val position: Int
)
