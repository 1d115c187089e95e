/*
 * Fills a lazy grid with one cell per entry of the view state's item list. Key, span and
 * content-type lookups are each built over that same list and resolve a value from an index. Each
 * cell's body is drawn by a new SingleProductItemContent instance, called from a lambda with the
 * item scope and index.
 */
package com.peltatro.single_product.single_product.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.welnolix.arthas.view_model.ViewState
import com.peltatro.single_product.single_product.SingleProductVM
import com.peltatro.single_product.single_product.SingleProductViewState

class SingleProductGridContent(
    private val viewState: ViewState<SingleProductViewState>,
    private val viewModel: SingleProductVM
): (LazyGridScope) -> Unit {
    override fun invoke(lazyVerticalGrid: LazyGridScope) {
        // Read once so that count, key, span, content type and cell content all index the same
        // list in this call.
        val items = viewState.state.items
        lazyVerticalGrid.items(
            count = items.size,
            key = IndexedItemKey(
                key = ItemKeySelector,
                items = items
            ),
            span = SingleProductItemSpan(
                span = ItemSpanProvider,
                items = items
            ),
            contentType = SingleProductContentType(
                items = items
            ),
            itemContent = { index ->
                SingleProductItemContent(
                    items = items,
                    viewState = viewState,
                    viewModel = viewModel
                )(this, index)
            }
        )
    }
}
