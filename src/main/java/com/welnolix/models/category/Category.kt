/*
 * Gson model of one category tree node; childrenData holds nested Category objects, so a whole
 * tree deserializes recursively from one JSON payload.
 */
package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

/**
 * Of these fields, only categoryImage is declared nullable.
 */
data class Category(
    @SerializedName("category_image")
    val categoryImage: String?,
    @SerializedName("children_data")
    val childrenData: List<Category>,
    @SerializedName("id")
    val id: Int,
    @SerializedName("is_active")
    val isActive: Boolean,
    @SerializedName("level")
    val level: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("parent_id")
    val parentId: Int,
    @SerializedName("position")
    val position: Int,
    @SerializedName("product_count")
    val productCount: Int
)
