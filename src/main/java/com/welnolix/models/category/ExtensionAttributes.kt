/*
 * Holds extra product data read by Gson: category links, website ids, minimum prices, sale limit
 * and stock figures.
 */
package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

/**
 * Every field except websiteIds is nullable, so a key absent from the JSON leaves null that
 * callers must handle.
 */
data class ExtensionAttributes(
    @SerializedName("category_links")
    val categoryLinks: List<CategoryLink>?,
    @SerializedName("website_ids")
    val websiteIds: List<Int>,
    @SerializedName("min_regular_price")
    val minRegularPrice: Double?,
    @SerializedName("min_final_price")
    val minFinalPrice: Double?,
    @SerializedName("max_sale_qty")
    val maxSaleQty: Int?,
    @SerializedName("stock_qty")
    val stockQty: Int?,
    @SerializedName("is_in_stock_status")
    val isInStockStatus: Boolean?
)
