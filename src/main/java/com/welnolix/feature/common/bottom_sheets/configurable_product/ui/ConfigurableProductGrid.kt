/*
 * Fills a lazy grid with the items held in the view state, handing key, span, content type and
 * cell content to small helper classes.
 */
package com.welnolix.feature.common.bottom_sheets.configurable_product.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.feature.common.bottom_sheets.configurable_product.ConfigurableProductVM
import com.welnolix.feature.common.bottom_sheets.configurable_product.ConfigurableProductViewState

internal class ConfigurableProductGrid(
    private val viewState: ViewState<ConfigurableProductViewState>,
    private val viewModel: ConfigurableProductVM
) : (LazyGridScope) -> Unit {
    override fun invoke(gridScope: LazyGridScope) {
        // Read once so the count and every helper index the same list; positions run from 0 to
        // size minus one.
        val items = viewState.state.items
        gridScope.items(
            count = items.size,
            key = ItemKeyProvider(ItemKeyLambda(), items),
            span = ItemSpanProvider(ItemSpanLambda(), items),
            contentType = ItemTypeProvider(items),
            itemContent = { position -> ItemContent(items, viewState, viewModel)(this, position) }
        )
    }
}
