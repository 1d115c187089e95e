/*
 * Pairs a configurable product's attribute list with its child products, both read from JSON by
 * Gson.
 */
package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

data class ConfigurableProduct(
    @SerializedName("attributes")
    val attributes: List<Attribute>,
    @SerializedName("child_products")
    val childProducts: List<ChildProduct>
)
