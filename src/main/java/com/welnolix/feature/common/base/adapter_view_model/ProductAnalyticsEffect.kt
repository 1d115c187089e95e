/*
 * Reports one main deal product to the analytics manager as a viewed item list containing just
 * that item.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.compose.main_deal.MainDealItem
import com.welnolix.feature.common.managers.toAnalyticsBundleData

/** Logs a single main deal product as a viewed item list. */
internal class ProductAnalyticsEffect(
    private val viewModel: BaseWidgetAdapterViewModel<*>,
    private val product: MainDealItem
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // Both list identifiers are null here, unlike HomeWidgetsAnalyticsEffect, which takes them
        // from the slider header.
        viewModel.analyticsManager.logViewItemList(
            null,
            null,
            listOf(product.productItem.toAnalyticsBundleData(viewModel.resources))
        )
    }
}
