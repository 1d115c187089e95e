/*
 * Holds a cart totals payload that Gson fills from JSON, with each property bound to its
 * snake_case key through @SerializedName. Amount fields come in paired base and non-base forms,
 * and the item and total segment lists sit beside them. The body derives a merchant delivery
 * string from those segments.
 */
package com.welnolix.models.cart

import com.google.gson.annotations.SerializedName

/**
 * The generated equals, hashCode and copy cover only the constructor properties, so
 * merchantDelivery never takes part in them.
 */
data class Totals(
    @SerializedName("base_currency_code")
    val baseCurrencyCode: String,
    @SerializedName("base_discount_amount")
    val baseDiscountAmount: Int,
    @SerializedName("base_grand_total")
    val baseGrandTotal: Double,
    @SerializedName("base_shipping_amount")
    val baseShippingAmount: Double,
    @SerializedName("base_shipping_discount_amount")
    val baseShippingDiscountAmount: Int,
    @SerializedName("base_shipping_incl_tax")
    val baseShippingInclTax: Int,
    @SerializedName("base_shipping_tax_amount")
    val baseShippingTaxAmount: Int,
    @SerializedName("base_subtotal")
    val baseSubtotal: Double,
    @SerializedName("base_subtotal_with_discount")
    val baseSubtotalWithDiscount: Double,
    @SerializedName("base_tax_amount")
    val baseTaxAmount: Int,
    @SerializedName("discount_amount")
    val discountAmount: Int,
    @SerializedName("grand_total")
    val grandTotal: Double,
    @SerializedName("items_qty")
    val itemsQty: Int,
    @SerializedName("quote_currency_code")
    val quoteCurrencyCode: String,
    @SerializedName("shipping_amount")
    val shippingAmount: Int,
    @SerializedName("shipping_discount_amount")
    val shippingDiscountAmount: Int,
    @SerializedName("shipping_incl_tax")
    val shippingInclTax: Int,
    @SerializedName("shipping_tax_amount")
    val shippingTaxAmount: Int,
    @SerializedName("subtotal")
    val subtotal: Double,
    @SerializedName("subtotal_incl_tax")
    val subtotalInclTax: Double,
    @SerializedName("subtotal_with_discount")
    val subtotalWithDiscount: Double,
    @SerializedName("tax_amount")
    val taxAmount: Int,
    @SerializedName("weee_tax_applied_amount")
    val weeeTaxAppliedAmount: Any?,
    @SerializedName("items")
    val items: List<RawCartItem>,
    @SerializedName("total_segments")
    val totalSegments: List<TotalSegments>
){
    // Recomputed on every read: the first segment whose code is "merchant_shipping" supplies its
    // value, so segments [subtotal, merchant_shipping="Free"] give "Free". A missing segment or a
    // null value gives an empty string.
    val merchantDelivery: String
        get() = totalSegments.find { it.code == "merchant_shipping"}?.value ?: ""
}
