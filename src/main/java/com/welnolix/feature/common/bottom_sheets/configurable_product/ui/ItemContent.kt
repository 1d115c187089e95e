/*
 * Draws one grid cell by the type of the item at its position. Price, quantity and items-left
 * entries go to their single-deal widgets along with the state's status type. Any other item goes
 * to the shared configurable-product adapter, the only branch that also gets the view model and
 * the position. The grid builds a new instance for each cell, holding the list and view state it
 * read.
 */
package com.welnolix.feature.common.bottom_sheets.configurable_product.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.single_deal.item_left.SingleDealItemLeftWidget
import com.welnolix.compose.single_deal.item_left.SingleDealItemsLeftItem
import com.welnolix.compose.single_deal.prices.SingleDealPricesItem
import com.welnolix.compose.single_deal.prices.SingleDealPricesWidget
import com.welnolix.compose.single_deal.quantitiy.SingleDealQuantityItem
import com.welnolix.compose.single_deal.quantitiy.SingleDealQuantityWidget
import com.welnolix.feature.common.base.adapter_view_model.BaseConfigurableProductAdapter
import com.welnolix.feature.common.bottom_sheets.configurable_product.ConfigurableProductVM
import com.welnolix.feature.common.bottom_sheets.configurable_product.ConfigurableProductViewState

internal class ItemContent(
    private val items: List<BaseAdapterItem>,
    private val viewState: ViewState<ConfigurableProductViewState>,
    private val viewModel: ConfigurableProductVM
) {
    // A class implementing a @Composable function type gets no bridge for the lowered
    // invoke(scope, position, composer, changed), so the grid calls this through a lambda.
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        position: Int
    ) {
        // The grid passes only positions below the list size, so this lookup stays in range.
        val item = items[position]
        when (item) {
            is SingleDealPricesItem -> {
                SingleDealPricesWidget(item, viewState.state.statusType)
            }

            is SingleDealQuantityItem -> {
                SingleDealQuantityWidget(item, viewState.state.statusType)
            }

            is SingleDealItemsLeftItem -> {
                SingleDealItemLeftWidget(item, viewState.state.statusType)
            }

            else -> {
                // Every type not matched above lands here, so a new item class needs its own
                // branch to reach a dedicated widget.
                BaseConfigurableProductAdapter(position, item, viewModel)
            }
        }

    }
}
