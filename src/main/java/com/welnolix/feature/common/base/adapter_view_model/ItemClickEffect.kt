/*
 * Handles a click on a list item by emitting at most one effect on the given collector: an
 * external view intent, or a navigation to a product or categories screen. The item is found by
 * key in the view model's current state. For banners and columns, the type of a LinkUrl payload
 * selects the effect. Every other item is treated as a product: it is logged as a selected item
 * for analytics, then opened on the SingleDeal screen with its SKU and title.
 */
package com.welnolix.feature.common.base.adapter_view_model

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.PureIntentAction
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.compose.banners.BannerData
import com.welnolix.compose.column.ColumnData
import com.welnolix.feature.common.managers.priceToDouble
import com.welnolix.models.cms.LinkUrl
import com.peltatro.unbdx_analytics.Unbdx

import kotlinx.coroutines.flow.FlowCollector

@Suppress("FunctionNaming")
internal class ItemClickEffect<VS : AdapterViewState>(
    private val viewModel: BaseWidgetAdapterViewModel<VS>,
    private val event: Event
) {
    suspend operator fun invoke(
        collector: FlowCollector<StateOrEffect>
    ) {
        // The cast throws unless the event is an OnItemClick.
        val items = viewModel.viewState.value.state.items
        // The first item whose key matches wins; if none matches, item is null and nothing is
        // emitted.
        val item = items.firstOrNull { it.key == (event as OnItemClick).clickData.key }

        item?.let {
            when (item) {
                is BannerData, is ColumnData -> {
                    // A banner's payload comes from the slider entry matching the click's
                    // sliderKey, or null if none matches; a column's payload comes from its data.
                    // The else branch is never taken here, but it makes the when exhaustive.
                    val payload = when (item) {
                        is BannerData -> {
                            // The as LinkUrl? cast throws if the payload is non-null and not a
                            // LinkUrl.
                            item.list.firstOrNull { it.key == (event as OnItemClick).clickData.sliderKey }?.payload as LinkUrl?
                        }
                        is ColumnData -> {
                            item.data.payload as LinkUrl?
                        }
                        else -> {
                            null
                        }
                    }
                    // A null payload emits nothing, and so does a null uri, an empty SKU, a
                    // non-numeric category or a null default in the branches below.
                    payload?.let {
                        when (it.type) {
                            "page" -> {
                                // The page URI is passed with the build's base URL to createUri,
                                // and the result is opened with ACTION_VIEW.
                                it.uri?.let {
                                    val intent = Intent(
                                        Intent.ACTION_VIEW,
                                        viewModel.createUri(
                                            it,
                                            viewModel.buildConfig.baseUrl,
                                        ),
                                    )
                                    collector.emit(
                                        PureIntentAction(
                                            intent
                                        )
                                    )
                                }
                            }
                            "product" -> {
                                // A null or empty SKU emits nothing.
                                if (!it.sku.isNullOrEmpty()) {
                                    val bundle = Bundle()
                                    bundle.putString("EXTRA_SKU", it.sku ?: "")
                                    collector.emit(
                                        NavigationTo(
                                            "SingleDeal",
                                            bundle,
                                            NavControllerType.Bottom,
                                        )
                                    )
                                }
                            }
                            "category" -> {
                                // Only a category string that parses as an Int navigates. For
                                // example, "42" puts 42 under EXTRA_ID, while "abc" or null emits
                                // nothing. No title is put in this bundle.
                                if (it.category?.toIntOrNull() != null) {
                                    val bundle = Bundle()

                                    bundle.putInt("EXTRA_ID", it.category?.toInt() ?: -1)
                                    collector.emit(
                                        NavigationTo(
                                            "CategoriesScreen",
                                            bundle,
                                            NavControllerType.Bottom,
                                        )
                                    )
                                }
                            }
                            // Any other link type opens its default URL as is
                            else -> {
                                // The default string is parsed as a URI as it stands, without
                                // being combined with the base URL.
                                it.default?.let {
                                    viewModel.buildConfig.baseUrl
                                    val intent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(
                                            it,
                                        ),
                                    )
                                    collector.emit(
                                        PureIntentAction(
                                            intent
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                else -> {
                    // SKU and title come from the view model for this item and click; they are the
                    // only values the navigation below uses.
                    val sku = viewModel.getSku(item, (event as OnItemClick).clickData)
                    val title = viewModel.getTitle(item, (event as OnItemClick).clickData)

                    logAnalytics {
                        val analyticsProductData =
                            viewModel.getAnalyticsProductData(item, (event as OnItemClick).clickData)
                        val productItem = analyticsProductData?.productItem
                        // Selection is logged only when both the analytics data and its product
                        // item exist; the category ID and name come from the analytics data, not
                        // from the product.
                        if (analyticsProductData != null && productItem != null) {
                            viewModel.analyticsManager.logSelectItem(
                                productItem.id.toString(),
                                productItem.title,
                                productItem.displayPrice.priceToDouble(viewModel.resources),
                                productItem.quantity,
                                productItem.categories,
                                analyticsProductData.categoryID,
                                analyticsProductData.categoryName,
                            )
                            // The Unbdx search-click log is added only when the current route is
                            // the search screen.
                            if (MVI.currentScreenRoute == "SearchScreen") {
                                Unbdx.logSearchProductClick(productItem.sku)
                            }
                        }
                    }
                    // This navigation is emitted for every item that is neither a banner nor a
                    // column, whether or not anything was logged above.
                    val bundle = Bundle()
                    bundle.putString("EXTRA_TITLE", title)
                    bundle.putString("EXTRA_SKU", sku)
                    collector.emit(
                        NavigationTo(
                            "SingleDeal",
                            bundle,
                            NavControllerType.Bottom,
                        )
                    )
                }
            }
        }
    }
}
