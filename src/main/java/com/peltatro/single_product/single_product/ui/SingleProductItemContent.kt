/*
 * Renders one grid cell by choosing a widget from the runtime type of the item at the given index.
 * Each known single-deal item type gets its own widget. All of them except the description widget
 * also receive a status value: most take the view state's statusType, while the buy button takes
 * the timer data's status type. Any other item falls through to BaseConfigurableProductAdapter
 * with its position and the view model. The scope parameter is not read.
 */
package com.peltatro.single_product.single_product.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.single_deal.buy_button.SingleDealBuyButtonItem
import com.welnolix.compose.single_deal.buy_button.SingleDealBuyButtonWidget
import com.welnolix.compose.single_deal.descriptions.SingleDealDescriptionWidget
import com.welnolix.compose.single_deal.descriptions.SingleProductDescriptionItem
import com.welnolix.compose.single_deal.galleries.SingleDealGalleryItem
import com.welnolix.compose.single_deal.galleries.SingleDealGalleryWidget
import com.welnolix.compose.single_deal.headers.SingleDealHeaderItem
import com.welnolix.compose.single_deal.headers.SingleDealHeaderWidget
import com.welnolix.compose.single_deal.prices.SingleDealPricesItem
import com.welnolix.compose.single_deal.prices.SingleDealPricesWidget
import com.welnolix.compose.single_deal.quantitiy.SingleDealQuantityItem
import com.welnolix.compose.single_deal.quantitiy.SingleDealQuantityWidget
import com.welnolix.compose.single_deal.static_map.SingleStaticMapData
import com.welnolix.compose.single_deal.static_map.SingleStaticMapWidget
import com.welnolix.compose.single_deal.text_with_title.SingleDealTextData
import com.welnolix.compose.single_deal.text_with_title.SingleDealTextWithTitleWidget
import com.welnolix.feature.common.base.adapter_view_model.BaseConfigurableProductAdapter
import com.peltatro.single_product.single_product.SingleProductVM
import com.peltatro.single_product.single_product.SingleProductViewState

/**
 * Keeps no state between calls beyond the list, view state and view model it was built with, so
 * creating one per cell, as the grid content does, repeats no work.
 */
class SingleProductItemContent(
    private val items: List<BaseAdapterItem>,
    private val viewState: ViewState<SingleProductViewState>,
    private val viewModel: SingleProductVM
) {
    // A class implementing a @Composable function type gets no bridge for the lowered
    // invoke(scope, index, composer, changed), so the grid calls this through a lambda.
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Branches are checked in order, so an item matching more than one type renders with the
        // first match; an index outside the list throws IndexOutOfBoundsException.
        when (val item = items[index]) {
            is SingleDealGalleryItem -> {
                // The gallery's parameter is named statusTypeFlow, but it receives the same
                // state.statusType value that the other widgets get.
                SingleDealGalleryWidget(
                    item = item,
                    statusTypeFlow = viewState.state.statusType
                )
            }
            is SingleDealHeaderItem -> {
                SingleDealHeaderWidget(
                    item = item,
                    statusType = viewState.state.statusType
                )
            }

            is SingleDealPricesItem -> {
                SingleDealPricesWidget(
                    item = item,
                    statusType = viewState.state.statusType
                )
            }
            is SingleDealQuantityItem -> {
                SingleDealQuantityWidget(
                    item = item,
                    statusType = viewState.state.statusType
                )
            }
            is SingleProductDescriptionItem -> {
                // This is the only matched widget that gets no status value.
                SingleDealDescriptionWidget(item)
            }
            is SingleDealTextData -> {
                SingleDealTextWithTitleWidget(
                    item = item,
                    statusType = viewState.state.statusType
                )
            }
            is SingleStaticMapData -> {
                SingleStaticMapWidget(
                    item = item,
                    statusType = viewState.state.statusType
                )
            }
            is SingleDealBuyButtonItem -> {
                // The !! requires timerData to be non-null whenever a buy button item is in the
                // list; otherwise composing this cell throws a NullPointerException.
                SingleDealBuyButtonWidget(
                    item = item,
                    statusType = viewState.state.timerData!!.statusType
                )
            }
            else -> BaseConfigurableProductAdapter(
                position = index,
                item =  item,
                viewModel = viewModel
            )
        }
    }

}
