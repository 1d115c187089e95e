/*
 * Reports an add-to-cart for the product in the given analytics data to two places: the view
 * model's analytics manager and Unbdx. The manager gets the display price converted to a double
 * using the view model's resources. If the data or its product item is null, nothing is logged.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.feature.common.managers.AnalyticsProductData
import com.welnolix.feature.common.managers.AnalyticsProductsData
import com.welnolix.feature.common.managers.priceToDouble
import com.peltatro.unbdx_analytics.Unbdx

@Suppress("FunctionNaming")
internal class AddToCartAnalytics<VS : AdapterViewState>(
    private val analyticsProductData: AnalyticsProductsData?,
    private val viewModel: BaseWidgetAdapterViewModel<VS>,
) {
    suspend operator fun invoke()
    {
        val productItem = analyticsProductData?.productItem
        if (productItem != null) {
            viewModel.analyticsManager.logAddToCart(
                AnalyticsProductData(
                    productItem.sku,
                    productItem.id.toString(),
                    productItem.title,
                    productItem.displayPrice.priceToDouble(viewModel.resources),
                    productItem.quantity,
                    productItem.categories,
                )
            )
            // Unbdx receives only the SKU and quantity; the middle argument is always null here.
            Unbdx.logAddToCart(productItem.sku, null, productItem.quantity)
        }
    }
}
