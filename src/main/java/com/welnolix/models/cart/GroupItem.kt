/*
 * Holds one cart line item as Gson reads it from snake_case JSON keys, with prices kept both as
 * display strings and as doubles. Two values are derived from these fields: a whole-number
 * discount percentage computed only from the double totals, and a stock check that combines the
 * optional status flag with the remaining count.
 */
package com.welnolix.models.cart

import com.google.gson.annotations.SerializedName
import kotlin.math.abs

data class GroupItem(
    @SerializedName("deal_end_time")
    val dealEndTime: String,
    @SerializedName("deal_start_time")
    val dealStartTime: String,
    @SerializedName("express_delivery")
    val expressDelivery: Boolean,
    @SerializedName("image")
    val image: String?,
    @SerializedName("item_id")
    val itemId: Int,
    @SerializedName("left_in_stock")
    val leftInStock: Int,
    @SerializedName("left_in_stock_string")
    val leftInStockString: String,
    @SerializedName("merchant_id")
    val merchantId: String?,
    @SerializedName("name")
    val name: String,
    @SerializedName("original_price")
    val originalPrice: String,
    @SerializedName("price")
    val price: String,
    @SerializedName("qty")
    val qty: Int,
    @SerializedName("saving_percent")
    val savingPercent: Int,
    @SerializedName("saving_percent_string")
    val savingPercentString: String,
    @SerializedName("sku")
    val sku: String,
    @SerializedName("total_original_price")
    val totalOriginalPrice: String,
    @SerializedName("total_price")
    val totalPrice: String,
    @SerializedName("total_original_price_float")
    val totalOriginalPriceDouble: Double,
    @SerializedName("total_price_float")
    val totalPriceDouble: Double,
    @SerializedName("product_type")
    val productType: String,
    @SerializedName("configurable_attributes")
    val configurableAttributes: List<Attribute>?,
    @SerializedName("max_sale_qty")
    val maxSaleQty: Int?,
    @SerializedName("is_in_stock_status")
    val isInStockStatus: Boolean?,
    @SerializedName("linked_categories")
    val linkedCategories: String?
) {
    // Returns 0 when either total is zero, which also avoids dividing by zero; otherwise it rounds
    // the percentage difference from the original total and drops the sign, so a total of 80
    // against 100 gives -20, then 20.
    fun getDiscount(): Int {
        return if (totalPriceDouble == 0.0 || totalOriginalPriceDouble == 0.0) 0
        else abs(
            Math.round((totalPriceDouble - totalOriginalPriceDouble) / totalOriginalPriceDouble * 100).toInt()
        )
    }

    // A missing status counts as in stock, but the count must still be positive, so a null status
    // with zero left gives false.
    fun isInStock() = (isInStockStatus ?: true) && leftInStock > 0
}
