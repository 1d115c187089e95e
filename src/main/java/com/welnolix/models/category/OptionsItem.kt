/*
 * Gson model for one product option carrying image and text limits, pricing, sort order and nested
 * values, with a derived character limit replacing the raw one.
 */
package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

/**
 * maxCharacters is private, so callers read characterLimit: 0 becomes Int.MAX_VALUE, while 255
 * passes through unchanged; the getter runs on each access and, lacking a backing field, is
 * skipped by Gson.
 */
data class OptionsItem(
    @SerializedName("file_extension") val fileExtension: String?,
    @SerializedName("image_size_x") val imageSizeX: Int,
    @SerializedName("image_size_y") val imageSizeY: Int,
    @SerializedName("is_require") val isRequire: Boolean,
    @SerializedName("max_characters") private val maxCharacters: Int,
    @SerializedName("option_id") val optionId: Int,
    @SerializedName("price") val price: Double?,
    @SerializedName("price_type") val priceType: String?,
    @SerializedName("product_sku") val productSku: String,
    @SerializedName("sku") val sku: String?,
    @SerializedName("sort_order") val sortOrder: Int,
    @SerializedName("title") val title: String,
    @SerializedName("type") val type: String,
    @SerializedName("values") val values: List<Value>?
) {
    // A limit of 0 means no limit
    val characterLimit: Int
        get() = if (maxCharacters == 0) Int.MAX_VALUE else maxCharacters
}
