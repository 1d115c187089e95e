/*
 * Turns a span selector that takes scope, index and item into the (scope, index) span callback of
 * a lazy grid.
 */
package com.peltatro.categories.single_category.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.welnolix.compose.adapter.BaseAdapterItem

private class ItemSpanLambda(
    private val span: (LazyGridItemSpanScope, Int, BaseAdapterItem) -> GridItemSpan,
    private val items: List<BaseAdapterItem>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The index is looked up in items, so this list must hold the grid's current items.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, index, items[index])
}
