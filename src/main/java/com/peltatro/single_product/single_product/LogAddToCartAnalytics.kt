/*
 * Logs an add-to-cart event to two analytics sinks when product data exists, and does nothing
 * otherwise.
 */
package com.peltatro.single_product.single_product

import com.welnolix.feature.common.managers.AnalyticsProductData
import com.peltatro.unbdx_analytics.Unbdx

internal suspend fun SingleProductVM.logAddToCartAnalytics(qty: Int) {
    val analyticsProductData: AnalyticsProductData? = analyticsProductData
    if (analyticsProductData != null) {
        // analyticsManager gets a copy carrying qty, while Unbdx gets the SKU (empty if null) and
        // qty separately.
        val productData = analyticsProductData.copy(quantity = qty)
        analyticsManager.logAddToCart(productData)
        Unbdx.logAddToCart(analyticsProductData.sku.orEmpty(), null, qty)
    }
}
