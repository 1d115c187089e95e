/*
 * Reports the products shown in a slider widget to the analytics manager as one viewed item list.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.compose.product_slider.ProductItem
import com.welnolix.compose.product_slider.ProductSliderData
import com.welnolix.feature.common.managers.toAnalyticsBundleData

/** Logs the products of a slider widget as a viewed item list. */
internal class HomeWidgetsAnalyticsEffect(
    private val viewModel: BaseWidgetAdapterViewModel<*>,
    private val data: ProductSliderData,
    private val productItems: List<ProductItem>
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // A missing header sends null for both list fields. The category id is passed as its
        // string form, and each product is converted using the view model's resources.
        viewModel.analyticsManager.logViewItemList(
            data.header?.categoryId?.toString(),
            data.header?.label,
            productItems.map { it.toAnalyticsBundleData(viewModel.resources) }
        )
    }
}
