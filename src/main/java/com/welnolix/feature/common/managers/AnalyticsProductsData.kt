/*
 * Pairs an optional product with the category id and name it was listed under.
 */
package com.welnolix.feature.common.managers

import com.welnolix.compose.product_slider.ProductItem

data class AnalyticsProductsData(
    val categoryID: String?,
    val categoryName: String?,
    val productItem: ProductItem?
)
