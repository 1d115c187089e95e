/*
 * Immutable record of one variant: its own and parent SKU, prices, stock count, options and
 * images.
 */
package com.welnolix.compose.single_product_widget

data class ConfigurableProduct(
    val parentSku: String,
    val sku: String,
    val name: String,
    val status: Boolean,
    val price: Double,
    val originalPrice: Double,
    val leftInStock: Int,
    val options: List<ConfigurableOption>,
    val images: List<String>,
)
