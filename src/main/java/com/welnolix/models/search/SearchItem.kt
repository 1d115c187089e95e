/*
 * Holds one search result as Gson reads it from the JSON keys in the annotations, and derives
 * display values from those fields. The discount is worked out from the special and original
 * prices. The in-stock check calls the stock quantity rule, so changing that rule also changes
 * stock status.
 */
package com.welnolix.models.search

import com.google.gson.annotations.SerializedName
import kotlin.math.abs
import kotlin.math.roundToInt

data class SearchItem(
        @SerializedName("available_for_express_delivery") val availableForExpressDelivery: Boolean,
        @SerializedName("big_image") val bigImage: String,
        @SerializedName("deal_end_time") val dealEndTime: String,
        @SerializedName("id") val id: Long,
        @SerializedName("image") val image: String?,
        @SerializedName("is_in_stock_status") val isInStockStatus: Boolean?,
        @SerializedName("has_options") val hasOption: Boolean?,
        @SerializedName("name") val name: String,
        @SerializedName("original_price") val originalPrice: Double?,
        @SerializedName("price") val price: Double,
        @SerializedName("sku") val sku: String,
        @SerializedName("special_price") val specialPrice: Double?,
        @SerializedName("stock_qty") val stockItemQty: Int,
        @SerializedName("type_id") val typeId: String,
        @SerializedName("display_counter") val displayCounter: Boolean,
        @SerializedName("linked_categories") val linkedCategories: String?,
        @SerializedName("max_qty") val maxQty: Int?
) {
    /**
     * Returns 0 unless both prices are present and the original price is not zero.
     */
    fun getDiscount(): Int =
            if (specialPrice != null && originalPrice != null && originalPrice != 0.0) {
                // The sign is dropped afterwards, so a special price above the original also gives
                // a positive value; for example, 75 against 100 gives -25.0, which rounds to -25
                // and is returned as 25.
                val percentage = ((specialPrice - originalPrice) / originalPrice) * 100
                abs(percentage.roundToInt())
            } else {
                0
            }

    /**
     * A missing status counts as true, so the quantity alone decides; a configurable item with
     * zero stock passes the quantity test.
     */
    fun isInStock() = (isInStockStatus ?: true) && getStockQty() > 0

    // A configurable item with zero stock counts as unlimited.
    fun getStockQty() =
            when {
                // The match is exact and case-sensitive; any other type returns the raw quantity,
                // zero included.
                typeId == "configurable" -> {
                    when (stockItemQty) {
                        0 -> Int.MAX_VALUE
                        else -> stockItemQty
                    }
                }
                else -> stockItemQty
            }
}
