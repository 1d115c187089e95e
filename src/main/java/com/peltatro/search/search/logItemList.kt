/*
 * Converts product cards to analytics bundles with resources and logs them via logViewItemList,
 * passing null first two.
 */
package com.peltatro.search.search

import com.welnolix.compose.single_product.SingleProductData
import com.welnolix.feature.common.managers.toAnalyticsBundleData

internal suspend fun SearchVM.logItemList(items: List<SingleProductData>) {
    val list = items.map {
        it.item.toAnalyticsBundleData(resources)
    }
    analyticsManager.logViewItemList(null, null, list)
}
