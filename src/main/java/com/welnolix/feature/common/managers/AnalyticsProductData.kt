/*
 * Holds one product's values, which logViewItem and logAddToCart copy into Firebase item
 * parameters.
 */
package com.welnolix.feature.common.managers

data class AnalyticsProductData(
    val sku: String?,
    val id: String?,
    val name: String?,
    val price: Double,
    val quantity: Int,
    val categories: String?
)
