/*
 * Holds one cart line item, with Gson mapping snake_case JSON keys to fields through
 * SerializedName. Every amount, price, quantity and percent is typed Int, so a fractional JSON
 * number such as 9.99 fails to parse into these fields instead of being rounded.
 */
package com.welnolix.models.cart

import com.google.gson.annotations.SerializedName

/**
 * The options value arrives as one String. The two weee tax fields are Any?, so Gson fills them
 * with whatever JSON shape comes in: maps, lists, doubles or null.
 */
data class RawCartItem(
    @SerializedName("base_discount_amount")
    val baseDiscountAmount: Int,
    @SerializedName("base_price")
    val basePrice: Int,
    @SerializedName("base_price_incl_tax")
    val basePriceInclTax: Int,
    @SerializedName("base_row_total")
    val baseRowTotal: Int,
    @SerializedName("base_row_total_incl_tax")
    val baseRowTotalInclTax: Int,
    @SerializedName("base_tax_amount")
    val baseTaxAmount: Int,
    @SerializedName("discount_amount")
    val discountAmount: Int,
    @SerializedName("discount_percent")
    val discountPercent: Int,
    @SerializedName("item_id")
    val itemId: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("options")
    val options: String,
    @SerializedName("price")
    val price: Int,
    @SerializedName("price_incl_tax")
    val priceInclTax: Int,
    @SerializedName("qty")
    val qty: Int,
    @SerializedName("row_total")
    val rowTotal: Int,
    @SerializedName("row_total_incl_tax")
    val rowTotalInclTax: Int,
    @SerializedName("row_total_with_discount")
    val rowTotalWithDiscount: Int,
    @SerializedName("tax_amount")
    val taxAmount: Int,
    @SerializedName("tax_percent")
    val taxPercent: Int,
    @SerializedName("weee_tax_applied")
    val weeeTaxApplied: Any?,
    @SerializedName("weee_tax_applied_amount")
    val weeeTaxAppliedAmount: Any?
)
